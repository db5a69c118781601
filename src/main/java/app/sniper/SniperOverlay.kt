/*
 * Keeps one shared crosshair window and one draggable control-panel window, together with half the
 * screen size, which serves as the crosshair's home position. `init` must be called first because
 * every view field is `lateinit`, and it builds the views only on its first call. `showSniper`
 * attaches the crosshair with the scale, alpha, offset and colour kept in prefs. `moveSniperX` and
 * `moveSniperY` shift it while it is attached. `SniperClickListener` drives both views and keeps
 * the stored offset in step with these moves.
 */
package app.sniper

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.WindowManager
import app.presenter.factory.DimenUtil
import ads.AdManager2
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.view.FloatingView
import app.common.AppContextHolder
import com.caldazo.avengers.R

/**
 * The views and sizes are held process-wide, so every caller shares the same crosshair and panel.
 */
object SniperOverlay {
    lateinit var windowManager: WindowManager
    lateinit var context: Context
    lateinit var floatingSniperView: FloatingView
    lateinit var floatingCtrlView: FloatingView
    var screenWidth = 0
    var screenHeight = 0
    /**
     * This is 40 dp in pixels, the crosshair's size at scale 1.0, set at the end of `init`.
     */
    var snapBaseSize = 0

    /**
     * Being attached to a window counts as shown. Calling this before `init` throws, because
     * `floatingSniperView` is uninitialised.
     */
    fun isSniperShown(): Boolean = floatingSniperView.parent != null

    fun init(activity: Activity) {
        windowManager = activity.windowManager
        context = activity.applicationContext
        // `windowManager` and `context` are refreshed on every call, but the views are built only
        // while `screenWidth` is still 0.
        if (screenWidth == 0) {
            val display = windowManager.defaultDisplay
            val displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels
            try {
                // Real size includes the system bars
                val point = Point()
                // This is looked up by reflection. If it fails, the catch keeps the
                // `DisplayMetrics` sizes from just above.
                Display::class.java.getMethod("getRealSize", Point::class.java).invoke(display, point)
                screenWidth = point.x
                screenHeight = point.y
            } catch (e: Exception) {
            }
            // Kept halved: the screen center
            screenWidth /= 2
            // Example: a real size of 1080 x 2340 is stored as 540 x 1170. The sizes are taken
            // once, in whatever orientation is current at `init`.
            screenHeight /= 2
            floatingSniperView = FloatingView(context)
            val sniperContentView = View.inflate(context, 2131427486, null)
            floatingSniperView.setContentView(sniperContentView)
            floatingSniperView.setDraggable(false)
            floatingSniperView.setIsClickable(true)
            floatingSniperView.setMoveDirection(FloatingView.MoveDirection.DIRECTION_CENTER)
            // With centre direction and the halved sizes, the crosshair starts at the middle of
            // the screen.
            floatingSniperView.moveTo(screenWidth, screenHeight)
            // Tapping the crosshair opens the control panel through mode 0.
            sniperContentView.findViewById<View>(2131231530).setOnClickListener(SniperClickListener(0))
            floatingCtrlView = FloatingView(context)
            val ctrlContentView = View.inflate(context, 2131427487, null)
            floatingCtrlView.setContentView(ctrlContentView)
            floatingCtrlView.setDraggable(true)
            floatingSniperView.setIsClickable(true)
            floatingCtrlView.setMoveDirection(FloatingView.MoveDirection.DIRECTION_NONE)
            floatingCtrlView.moveTo(0, 0)
            // This button in the panel closes it through mode 1.
            ctrlContentView.findViewById<View>(2131230972).setOnClickListener(SniperClickListener(1))
            snapBaseSize = DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f)
        }
    }

    fun showSniper() {
        if (!isSniperShown()) {
            // The stored scale, alpha and offset are applied before show(), so the crosshair comes
            // back as it was left.
            val scale = (AppContextHolder.prefs?.getInt("key_sniper_scale", 200) ?: 200) / 100f
            floatingSniperView.findViewById<View>(R.id.rectangle).layoutParams.apply {
                width = (snapBaseSize * scale).toInt()
                height = (snapBaseSize * scale).toInt()
            }
            // The stored percent also sets alpha: the default 85 becomes 0.85.
            floatingSniperView.alpha = (AppContextHolder.prefs?.getInt("key_sniper_alpha", 85) ?: 85) / 100f
            // The stored moves are offsets from the centre.
            floatingSniperView.moveTo(screenWidth + (AppContextHolder.prefs?.getInt("key_increment_x", 0) ?: 0),
                screenHeight + (AppContextHolder.prefs?.getInt("key_increment_y", 0) ?: 0))
            floatingSniperView.show()
            val color = AdManager2.getContext().resources.getColor(2131034186)
            // The colour is set after `show()`. The resource colour is used when no colour is
            // stored or `prefs` is null.
            floatingSniperView.findViewById<ThemeIcon>(2131231530).setFixedColor(AppContextHolder.prefs?.getInt("key_sniper_color", color) ?: color)
        }
    }

    fun moveSniperX(step: Int) {
        if (isSniperShown()) {
            // The step is added to the current `originX`, so repeated calls add up, for example
            // 510 + 10 = 520.
            val x = floatingSniperView.originX + step
            floatingSniperView.moveTo(x, floatingSniperView.originY)
        }
        // Only an attached view is updated on screen; while the crosshair is hidden the whole call
        // does nothing.
        if (isSniperShown()) {
            floatingSniperView.updatePosition()
        }
    }

    fun moveSniperY(step: Int) {
        if (isSniperShown()) {
            // This works the same way as `moveSniperX`, but on `originY`, and leaves x unchanged.
            val y = floatingSniperView.originY + step
            floatingSniperView.moveTo(floatingSniperView.originX, y)
        }
        if (isSniperShown()) {
            floatingSniperView.updatePosition()
        }
    }
}
