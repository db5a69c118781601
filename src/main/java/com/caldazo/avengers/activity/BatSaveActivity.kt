/*
 * Connects the saver switch, the mode radios and the custom checkboxes to BatSaveManager in both
 * directions. A user change writes to the manager only when it differs from the manager's value,
 * and a manager notice updates a view only when it differs, so the two sides do not keep calling
 * each other. The custom choices are shown only while the custom mode is selected. The listener is
 * added at the end of onCreate and removed in onDestroy.
 */
package com.caldazo.avengers.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioGroup
import app.sniper.SniperClickListener
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.boat.manager.BaseManager
import com.caldazo.walkr.theme.ThemeManager

/**
 * The battery saver screen (opened by the battery widgets): the saver switch and its mode (long
 * life, classic, custom), both kept by BatSaveManager, which applies them; with the custom mode,
 * what it turns off (the MODE_CUSTOM_* choices BatSaveHelper reads). A change made elsewhere while
 * the screen is open is shown through BatSaveManager's listener.
 */
class BatSaveActivity : BaseThemeActivity() {

    private lateinit var saverSwitch: CompoundButton
    private lateinit var modeGroup: RadioGroup
    private lateinit var customChoices: View

    /**
     * Radio id to mode name; showMode searches it by value to find the radio.
     */
    private val modes = mapOf(
        R.id.bat_save_mode_long_life to "SAVER_MODE_LONG_LIFE",
        R.id.bat_save_mode_classic to "SAVER_MODE_CLASSIC",
        R.id.bat_save_mode_custom to "SAVER_MODE_CUSTOM"
    )

    /**
     * Checkbox id to the preference key its starting state is read from.
     */
    private val customKeys = mapOf(
        R.id.switch_custom_wifi to "MODE_CUSTOM_WIFI",
        R.id.switch_custom_bluetooth to "MODE_CUSTOM_BLUETOOTH",
        R.id.switch_custom_haptic to "MODE_CUSTOM_HAPTIC",
        R.id.switch_custom_mute to "MODE_CUSTOM_MUTE"
    )

    private val saverListener = object : BatSaveManager.SaverListener {
        override fun onSwitchChanged(isOn: Boolean) {
            // Guarded, so a notice caused by this screen's own write does not set the switch again
            // and fire its listener.
            if (saverSwitch.isChecked != isOn) saverSwitch.isChecked = isOn
        }

        override fun onModeChanged(mode: String) {
            // the current mode: a notice of an earlier change may arrive after a newer one
            showMode(BatSaveManager.saverMode)
        }

        override fun onOptChanged() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bat_save)
        saverSwitch = findViewById(R.id.bat_save_switch)
        modeGroup = findViewById(R.id.bat_save_modes)
        customChoices = findViewById(R.id.bat_save_custom)
        // the rows in the theme's text colour, as the theme views around them
        val textColor = ThemeManager.getInstance().getColor(5)
        (modes.keys + customKeys.keys).forEach { findViewById<CompoundButton>(it).setTextColor(textColor) }

        // Views are filled from the manager before their listeners are set, so this first fill
        // writes nothing back.
        saverSwitch.isChecked = BatSaveManager.saverSwitch
        showMode(BatSaveManager.saverMode)
        saverSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (BatSaveManager.saverSwitch != isChecked) BatSaveManager.saverSwitch = isChecked
        }
        modeGroup.setOnCheckedChangeListener { _, checkedId ->
            val mode = modes[checkedId]
            // The mode check stops showMode's own check() from writing the same mode back.
            if (mode != null && mode != BatSaveManager.saverMode) BatSaveManager.saverMode = mode
            customChoices.visibility = if (mode == "SAVER_MODE_CUSTOM") View.VISIBLE else View.GONE
        }

        val prefs = BaseManager.prefs()
        for ((id, key) in customKeys) {
            val box = findViewById<CheckBox>(id)
            // the sound box is checked while the sound is kept (MODE_CUSTOM_MUTE false)
            box.isChecked = prefs.getBoolean(key, false) != (id == R.id.switch_custom_mute)
            // stores the choice and applies the saver again with it
            box.setOnClickListener(SniperClickListener(9))
        }
        BatSaveManager.addListener(saverListener)
    }

    private fun showMode(mode: String) {
        // An unknown mode name leaves the radios and the custom choices as they are.
        val id = modes.entries.firstOrNull { it.value == mode }?.key ?: return
        // check only when different, so the group listener is not fired for the id already
        // checked.
        if (modeGroup.checkedRadioButtonId != id) modeGroup.check(id)
        customChoices.visibility = if (mode == "SAVER_MODE_CUSTOM") View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        BatSaveManager.removeListener(saverListener)
        super.onDestroy()
    }
}
