/*
 * Runs one deferred step chosen by an integer kind, applying argument to target. The steps are:
 * setting a typeface, finishing the first half of an icon flip, enqueueing work on a dispatch
 * queue, showing a clock window, or recording an analytics event for a floating monitor window.
 * Target and argument are cast in each branch, so a mismatched pair throws at run time. Any kind
 * above 5 falls to the RAM usage branch.
 */
package app.task

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.DispatchQueue
import app.animation.util.Analytics
import com.caldazo.avengers.floating.view.FlipGroupView
import com.caldazo.avengers.floating.window.ClockDigitalWindow
import com.caldazo.avengers.floating.window.CpuTempWindow
import com.caldazo.avengers.floating.window.CpuUsageWindow
import com.caldazo.avengers.floating.window.RamUsageWindow
import app.flip.FlipAction
import app.flip.IconMap

/** Runnable that performs one of several deferred tasks on [target], selected by [kind]. */
class DispatchRunnable(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as TypefaceTarget).setTypeface(argument as Typeface)
            1 -> {
                val view = target as FlipGroupView
                // The next icon becomes the front face. The back face is turned edge-on at 90
                // degrees, and its icon is looked up by name in IconMap; the !! throws if the name
                // has no entry.
                view.frontIcon.setImageResId(view.nextIcon.getImageResId())
                view.frontView.setRotationX(0.0f)
                view.backView.setRotationX(90.0f)
                val name = argument as String
                view.backIcon.setImageResId((IconMap.icons[name]!! as Number).toInt())
                // The back face rotates flat over half the flip duration, and FlipAction with code
                // 1 runs when that animation ends.
                view.backView.animate().setDuration(view.duration / 2).rotationX(0.0f).setInterpolator(DecelerateInterpolator()).withEndAction(FlipAction(view, 1)).start()
            }
            2 -> {
                val queue = target as DispatchQueue
                // A full queue rejects the runnable, which is reported as IllegalStateException
                // before any draining. Otherwise the queue is drained right after the runnable is
                // added.
                if (!queue.queue.offer(argument as Runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                queue.drainQueue()
            }
            3 -> (target as ClockDigitalWindow).show(argument as Context)
            4 -> {
                val view = target as View
                argument as CpuTempWindow
                Analytics.track(view, "key_floating_cpu_temp", false)
            }
            5 -> {
                val view = target as View
                argument as CpuUsageWindow
                Analytics.track(view, "key_floating_cpu_usage", false)
            }
            else -> {
                val view = target as View
                argument as RamUsageWindow
                Analytics.track(view, "key_floating_ram_usage", false)
            }
        }
    }

}
