/*
 * Base for pop-ups that a subclass fills by naming a layout. show(activity, anchor) adds this
 * full-window FrameLayout to the activity's decor view, builds the card, and inflates the layout
 * into it. It then calls onPopCreated and, last, the fade-in show(). On every layout pass,
 * onLayout places the card next to the anchor using window coordinates. dismiss fades the view out
 * and removes it before the dismiss listener runs.
 */
package com.caldazo.walkr.popup

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.click.ViewActionListener
import com.caldazo.walkr.R

/**
 * A pop-up laid over the whole window: a card holding getLayoutId(), placed under its anchor's
 * right edge (above it when there is no room below). A tap outside the card dismisses it.
 */
abstract class PopBase(context: Context?) : FrameLayout(context) {

    /**
     * lateinit and assigned only in show(activity, anchor), so reading it before that throws.
     */
    lateinit var card: FrameLayout
    private var anchor: View? = null
    private var dismissListener: Runnable? = null

    abstract fun getLayoutId(): Int

    /** The card's width in pixels; wrap_content unless a pop-up sets it. */
    open fun getWidthDp(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** The card's height in pixels; wrap_content unless a pop-up sets it. */
    open fun getHeightDp(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Runs once the card holds the pop-up's layout, before it is shown. */
    open fun onPopCreated() {}

    fun show(activity: Activity, anchor: View) {
        this.anchor = anchor
        (activity.window.decorView as ViewGroup).addView(this, ViewGroup.LayoutParams(-1, -1))
        setOnClickListener(ViewActionListener(this, 21))
        card = FrameLayout(context)
        card.setBackgroundResource(R.drawable.pop_card_bg)
        // 8 dp expressed in pixels for this display.
        card.elevation = 8 * resources.displayMetrics.density
        // A clickable card takes its own taps, so they do not reach the backdrop listener set
        // above.
        card.isClickable = true
        LayoutInflater.from(context).inflate(getLayoutId(), card, true)
        // The size comes from the subclass. The position is set by onLayout, not by gravity.
        addView(card, LayoutParams(getWidthDp(), getHeightDp()))
        onPopCreated()
        show()
    }

    /** Fades the pop-up in. */
    open fun show() {
        alpha = 0f
        animate().alpha(1f).setDuration(200).start()
    }

    /** Runs after the pop-up has left the window. */
    fun setDismissListener(listener: Runnable?) {
        dismissListener = listener
    }

    /** Fades the pop-up out, then takes it off the window and tells the dismiss listener. */
    fun dismiss() {
        animate().alpha(0f).setDuration(200).withEndAction {
            (parent as? ViewGroup)?.removeView(this)
            dismissListener?.run()
        }.start()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Before show(activity, anchor) there is no anchor, and the plain FrameLayout layout
        // stands.
        val anchor = anchor ?: return
        val anchorPos = IntArray(2)
        val selfPos = IntArray(2)
        anchor.getLocationInWindow(anchorPos)
        getLocationInWindow(selfPos)
        val w = card.measuredWidth
        val h = card.measuredHeight
        // Right-aligns the card with the anchor, then keeps it inside this view. Example: an
        // anchor whose right edge is at 700, in a 720 wide view with a 300 wide card, gives x 400.
        // An anchor ending at 100 would give -200, which is clamped to 0.
        val x = (anchorPos[0] - selfPos[0] + anchor.width - w).coerceIn(0, maxOf(0, width - w))
        var y = anchorPos[1] - selfPos[1] + anchor.height
        // If the card would run past the bottom it moves above the anchor instead, and to 0 if
        // there is no room there either.
        if (y + h > height) y = maxOf(0, anchorPos[1] - selfPos[1] - h)
        card.layout(x, y, x + w, y + h)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
