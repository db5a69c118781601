/*
 * Adjusts the floating sniper overlay on each click. Index 0 and 1 raise or lower the stored scale
 * percent, 2 raises the alpha percent, and any other index lowers it. Each click reads the value
 * from AppContextHolder.prefs, with scale defaulting to 200 and alpha to 85. It steps the value by
 * 10 within its bounds, applies it to the shared SniperOverlay.floatingSniperView, saves it and
 * shows it in the presenter's label. If prefs is null, the defaults are used every time and
 * nothing is saved.
 */
package app.floating.controls

import android.view.View
import android.widget.TextView
import app.sniper.SniperOverlay
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import app.common.AppContextHolder

class SniperScaleAlphaListener(
    private val presenter: Presenter,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val current = AppContextHolder.prefs?.getInt("key_sniper_scale", 200) ?: 200
                // Clicks at the cap do nothing. minOf clamps an odd stored value, so 295 becomes
                // 300 rather than 305.
                if (current < 300) {
                    val scale = minOf(current + 10, 300)
                    val scaleF = scale / 100f
                    val rectangle = SniperOverlay.floatingSniperView.findViewById<View>(R.id.rectangle)
                    // The side length is snapBaseSize times percent/100, truncated by toInt. For
                    // example, scale 210 with a base of 100 gives 210 pixels, both ways.
                    rectangle.layoutParams.apply {
                        width = (SniperOverlay.snapBaseSize * scaleF).toInt()
                        height = (SniperOverlay.snapBaseSize * scaleF).toInt()
                    }.also { rectangle.layoutParams = it }
                    // apply() updates the in-memory prefs at once, so the next click reads the new
                    // value.
                    AppContextHolder.prefs?.let { it.edit().putInt("key_sniper_scale", scale).apply() }
                    presenter.view.findViewById<TextView>(R.id.scale_text).text = "$scale%"
                }
            }
            1 -> {
                val current = AppContextHolder.prefs?.getInt("key_sniper_scale", 200) ?: 200
                // The floor is 50. From 55 the step gives 45, which maxOf raises to 50.
                if (current > 50) {
                    val scale = maxOf(current - 10, 50)
                    val scaleF = scale / 100f
                    val rectangle = SniperOverlay.floatingSniperView.findViewById<View>(R.id.rectangle)
                    rectangle.layoutParams.apply {
                        width = (SniperOverlay.snapBaseSize * scaleF).toInt()
                        height = (SniperOverlay.snapBaseSize * scaleF).toInt()
                    }.also { rectangle.layoutParams = it }
                    AppContextHolder.prefs?.let { it.edit().putInt("key_sniper_scale", scale).apply() }
                    presenter.view.findViewById<TextView>(R.id.scale_text).text = "$scale%"
                }
            }
            2 -> {
                val current = AppContextHolder.prefs?.getInt("key_sniper_alpha", 85) ?: 85
                if (current < 100) {
                    // 100 percent means view alpha 1.0. From the default 85, one click gives 95
                    // and the next gives 100.
                    val alpha = minOf(current + 10, 100)
                    SniperOverlay.floatingSniperView.setAlpha(alpha / 100f)
                    AppContextHolder.prefs?.let { it.edit().putInt("key_sniper_alpha", alpha).apply() }
                    presenter.view.findViewById<TextView>(R.id.alpha_text).text = "$alpha%"
                }
            }
            else -> {
                val current = AppContextHolder.prefs?.getInt("key_sniper_alpha", 85) ?: 85
                // The floor keeps the overlay at alpha 0.3 or more. From 85 the clicks go 75, 65,
                // 55, 45, 35, then clamp to 30.
                if (current > 30) {
                    val alpha = maxOf(current - 10, 30)
                    SniperOverlay.floatingSniperView.setAlpha(alpha / 100f)
                    AppContextHolder.prefs?.let { it.edit().putInt("key_sniper_alpha", alpha).apply() }
                    presenter.view.findViewById<TextView>(R.id.alpha_text).text = "$alpha%"
                }
            }
        }
    }
}
