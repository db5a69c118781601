package com.caldazo.avengers.activity

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.walkr.theme.ThemeManager

/**
 * The battery saver screen (opened by the battery widgets): the saver switch and its mode (long
 * life, classic, custom), both kept by BatSaveManager, which applies them. A change made
 * elsewhere while the screen is open is shown through BatSaveManager's listener.
 */
class BatSaveActivity : BaseThemeActivity() {

    private lateinit var saverSwitch: CompoundButton
    private lateinit var modeGroup: RadioGroup

    private val modes = mapOf(
        R.id.bat_save_mode_long_life to "SAVER_MODE_LONG_LIFE",
        R.id.bat_save_mode_classic to "SAVER_MODE_CLASSIC",
        R.id.bat_save_mode_custom to "SAVER_MODE_CUSTOM"
    )

    private val saverListener = object : BatSaveManager.SaverListener {
        override fun onSwitchChanged(isOn: Boolean) {
            if (saverSwitch.isChecked != isOn) saverSwitch.isChecked = isOn
        }

        override fun onModeChanged(mode: String) {
            showMode(mode)
        }

        override fun onOptChanged() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bat_save)
        saverSwitch = findViewById(R.id.bat_save_switch)
        modeGroup = findViewById(R.id.bat_save_modes)
        // the mode rows in the theme's text colour, as the theme views around them
        modes.keys.forEach { findViewById<RadioButton>(it).setTextColor(ThemeManager.getInstance().getColor(5)) }
        saverSwitch.isChecked = BatSaveManager.saverSwitch
        showMode(BatSaveManager.saverMode)
        saverSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (BatSaveManager.saverSwitch != isChecked) BatSaveManager.saverSwitch = isChecked
        }
        modeGroup.setOnCheckedChangeListener { _, checkedId ->
            val mode = modes[checkedId]
            if (mode != null && mode != BatSaveManager.saverMode) BatSaveManager.saverMode = mode
        }
        BatSaveManager.addListener(saverListener)
    }

    private fun showMode(mode: String) {
        val id = modes.entries.firstOrNull { it.value == mode }?.key ?: return
        if (modeGroup.checkedRadioButtonId != id) modeGroup.check(id)
    }

    override fun onDestroy() {
        BatSaveManager.removeListener(saverListener)
        super.onDestroy()
    }
}
