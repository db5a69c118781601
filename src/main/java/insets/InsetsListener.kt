package insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a sheet's mask layout above the navigation bar: its bottom margin follows the bottom
 * system inset.
 */
class InsetsListener(val sheet: View, val maskLayout: View) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val params = maskLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = insets.systemWindowInsetBottom
        maskLayout.layoutParams = params
        return insets
    }
}
