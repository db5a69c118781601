/*
 * Builds its whole screen in code as one themed text view, padded and colored from ThemeManager,
 * with no layout resource.
 */
package com.caldazo.walkr.growth

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DensityUtil

/** A recommended app shown as a sheet-like screen; closeSheet closes it. */
class GrowthSheetActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 dp converted to pixels, used on all four sides.
        val padding = DensityUtil.dp2px(16f, this)
        setContentView(ThemeTextView(this, null).apply {
            text = "Recommended app"
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ThemeManager.getInstance().getBackgroundColor())
        })
    }

    /** Closes the sheet; mode is kept as the caller gives it. */
    fun closeSheet(mode: Int) {
        // Finishes the activity whatever mode is passed.
        finish()
    }
}
