/*
 * After the initial view setup, everything runs in one lifecycleScope coroutine. It reads the
 * available memory, counts the running apps, kills background apps, waits SETTLE_TIME and reads
 * the memory again. Only then does it update the views, tell ActionPolicy and post the event.
 * Leaving the screen cancels the coroutine, so a boost left early shows no result and posts
 * nothing; the done button finishes the screen at any time.
 */
package com.caldazo.boat.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.AppHelper
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.BoostEvent
import policy.ActionPolicy

/**
 * The RAM boost screen: kills the other apps' background processes, then shows the memory that
 * came free and how many apps were closed, and posts "boost_complete". The size a caller found
 * beforehand comes as the "ram_boost_size" extra and is shown while the boost runs.
 */
class RamBoostActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boost_result)
        val sizeView = findViewById<TextView>(R.id.result_size)
        val statusView = findViewById<TextView>(R.id.result_status)
        val doneButton = findViewById<View>(R.id.result_done)
        doneButton.setOnClickListener { finish() }
        statusView.setText(R.string.ram_boost_running)
        // Without the extra, the size view keeps its layout text until the boost ends.
        if (intent.hasExtra("ram_boost_size")) {
            sizeView.text = FormatHelper.formatSize(intent.getLongExtra("ram_boost_size", 0L))
        }

        lifecycleScope.launch {
            val before = withContext(Dispatchers.IO) { MemInfoManager.availableMemory() }
            // Counted before the kill and shown as the number of apps closed: it is the size of
            // the running list at that moment.
            val closed = AppHelper.getRunningApps().size
            AppHelper.killBackgroundApps(this@RamBoostActivity)
            // the system frees the killed processes' memory shortly after
            delay(SETTLE_TIME)
            // Read again after the wait so the freed memory shows in the figure.
            val after = withContext(Dispatchers.IO) { MemInfoManager.availableMemory() }
            // 1,200 MB before and 1,450 MB after give 250 MB. If other processes take memory
            // during the wait, the difference could be negative, and it is shown as 0.
            val freed = (after - before).coerceAtLeast(0L)

            // Reached only when the whole sequence has run; a cancelled coroutine never gets here.
            ActionPolicy.onBoosted()
            sizeView.text = getString(R.string.ram_boost_freed, FormatHelper.formatSize(freed))
            statusView.text = getString(R.string.ram_boost_apps, closed)
            doneButton.isEnabled = true
            EventBus.getDefault().post(BoostEvent("boost_complete"))
        }
    }

    companion object {
        /**
         * Milliseconds: a one-second wait between the kill and the second reading.
         */
        private const val SETTLE_TIME = 1000L
    }
}
