/*
 * Reads the target package from the intent and fills the icon and name from PackageManager. When
 * the list passed the icon's old position, it slides the icon from there to its laid-out place. A
 * coroutine tied to the activity's lifecycle waits BOOST_TIME, marks the status ready and clicks
 * the launch button itself, so the timed path and a tap end in the same listener.
 */
package com.caldazo.avengers.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.click.ViewActionListener
import com.caldazo.avengers.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The boost screen of one game: the game's icon flies in from where it sat in the list, the
 * screen shows the boost, then launches the game (ViewActionListener action 18) and closes. The
 * launch button starts the game at once.
 */
class GameBoostActivity : FragmentActivity() {

    /**
     * Empty when the intent has no "package_name" extra.
     */
    var targetPackage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_boost)
        targetPackage = intent.getStringExtra("package_name") ?: ""

        val icon = findViewById<ImageView>(R.id.game_boost_icon)
        try {
            val info = packageManager.getApplicationInfo(targetPackage, 0)
            icon.setImageDrawable(info.loadIcon(packageManager))
            findViewById<TextView>(R.id.game_boost_name).text = info.loadLabel(packageManager)
        } catch (e: PackageManager.NameNotFoundException) {
            // an unknown package keeps the empty icon and name; launching it does nothing
        }

        val launchButton = findViewById<View>(R.id.game_boost_launch)
        launchButton.setOnClickListener(ViewActionListener(this, 18))

        if (intent.hasExtra("icon_x_pos")) {
            val startX = intent.getIntExtra("icon_x_pos", 0)
            val startY = intent.getIntExtra("icon_y_pos", 0)
            // Posted so it runs after layout, when getLocationInWindow gives the icon's final
            // place; the translation then moves the icon back to the start point. Example: start
            // (100, 900) and laid out at (300, 200) give a translation of (-200, 700), which is
            // then animated to (0, 0).
            icon.post {
                val location = intArrayOf(0, 0)
                icon.getLocationInWindow(location)
                icon.translationX = (startX - location[0]).toFloat()
                icon.translationY = (startY - location[1]).toFloat()
                icon.animate().translationX(0f).translationY(0f).setDuration(ICON_MOVE_TIME).start()
            }
        }

        // lifecycleScope cancels this when the activity is destroyed, so a screen closed early
        // never clicks.
        lifecycleScope.launch {
            delay(BOOST_TIME)
            findViewById<TextView>(R.id.game_boost_status).setText(R.string.game_boost_ready)
            launchButton.performClick()
        }
    }

    companion object {
        // ms the icon takes to reach its place, and the boost is shown before the game starts
        private const val ICON_MOVE_TIME = 400L
        private const val BOOST_TIME = 1500L
    }
}
