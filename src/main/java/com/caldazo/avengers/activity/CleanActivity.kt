/*
 * Shows the junk size, runs CleanManager.clean in a coroutine tied to the activity's lifecycle,
 * then reports the cleaned amount to CleanManager and shows it. The coroutine starts on the main
 * thread, so the view updates after clean are made there, and it is cancelled when the activity is
 * destroyed.
 */
package com.caldazo.avengers.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.CleanManager
import kotlinx.coroutines.launch

/**
 * The junk clean screen: deletes the app's cache files, shows how much was cleaned and tells
 * CleanManager's listeners (the clean ball) through onCleanComplete.
 */
class CleanActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boost_result)
        val sizeView = findViewById<TextView>(R.id.result_size)
        val statusView = findViewById<TextView>(R.id.result_status)
        val doneButton = findViewById<View>(R.id.result_done)
        // The size first shown is CleanManager's junkSize; the finished text uses the amount clean
        // returned instead.
        sizeView.text = FormatHelper.formatSize(CleanManager.junkSize())
        doneButton.setOnClickListener { finish() }
        statusView.setText(R.string.clean_running)

        lifecycleScope.launch {
            val cleaned = CleanManager.clean()
            // Listeners are told before the screen text changes.
            CleanManager.onCleanComplete(cleaned)
            sizeView.text = getString(R.string.clean_cleaned, FormatHelper.formatSize(cleaned))
            // Status and size are replaced together once the clean has finished.
            statusView.setText(R.string.clean_success_title)
            doneButton.isEnabled = true
        }
    }
}
