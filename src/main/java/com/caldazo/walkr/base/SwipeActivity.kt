/*
 * Wraps each subclass layout in a FrameLayout that can take over horizontal drags. The layout
 * intercepts a clear rightward move and slides root along with the finger. On release it either
 * animates root off the right edge and finishes the activity, or slides it back. Every step is
 * gated by isSwipeEnabled, which is checked on each event.
 */
package com.caldazo.walkr.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.theme.ThemeManager
import kotlin.math.abs

/**
 * A screen that the user can close by swiping it to the right (when [isSwipeEnabled]). The
 * layout of [getLayoutId] is [root]; [initViews] runs once it is shown. The window takes
 * [getThemeColor].
 */
abstract class SwipeActivity : FragmentActivity() {

    lateinit var root: View
        private set

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun isSwipeEnabled(): Boolean = false

    open fun getThemeColor(): Int = ThemeManager.getInstance().getForegroundColor()

    /** Shows one of the screen's tabs (0 is the first); a screen without tabs has nothing to do. */
    open fun setTab(tab: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window color is what shows in the gap as root slides right.
        window.setBackgroundDrawable(ColorDrawable(getThemeColor()))
        val swipeLayout = SwipeLayout(this)
        // Inflated with the swipe layout as parent but not attached, so root gets FrameLayout
        // params from its XML and is then added exactly once.
        root = layoutInflater.inflate(getLayoutId(), swipeLayout, false)
        swipeLayout.addView(root)
        setContentView(swipeLayout)
        initViews()
    }

    /**
     * Follows a rightward drag of the content; let go past a third of the width, the activity
     * finishes, else the content slides back.
     */
    private inner class SwipeLayout(context: Context) : FrameLayout(context) {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var dragging = false

        /**
         * Sees every event before the child; returning true hands the rest of the gesture to
         * onTouchEvent.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            if (!isSwipeEnabled()) return false
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - downX
                    // Dragging starts only when the move passes the touch slop and exceeds twice
                    // the vertical move: dx 40 with dy 15 starts it (40 > 30), dx 40 with dy 25
                    // does not, so vertical scrolling stays with the child.
                    if (dx > touchSlop && dx > abs(ev.y - downY) * 2) dragging = true
                }
            }
            return dragging
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (!isSwipeEnabled()) return false
            when (event.actionMasked) {
                // Claims a down that no child consumed, so this layout keeps receiving the
                // gesture; downX was already recorded by the intercept.
                MotionEvent.ACTION_DOWN -> return true
                // Clamped at 0, so dragging left of the start point does not move root.
                MotionEvent.ACTION_MOVE -> root.translationX = maxOf(0f, event.x - downX)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragging = false
                    // With a width of 1080 px, a release past 360 px closes the screen; a cancel
                    // always slides back.
                    if (event.actionMasked == MotionEvent.ACTION_UP && root.translationX > width / 3f) {
                        root.animate().translationX(width.toFloat()).setDuration(150).withEndAction {
                            finish()
                            // Zero animations, so no exit transition plays after the slide has
                            // already moved the screen away.
                            overridePendingTransition(0, 0)
                        }.start()
                    } else {
                        root.animate().translationX(0f).setDuration(150).start()
                    }
                }
            }
            return true
        }
    }
}
