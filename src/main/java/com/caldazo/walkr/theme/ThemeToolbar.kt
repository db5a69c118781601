/*
 * Builds a toolbar in code: an icon at the start that calls the hosting activity's onBackPressed,
 * and a title to its right, both sized from theme_toolbar_height. The bar's own background comes
 * from its ThemeAttrs colour at construction, on setMode and on every theme callback. The title is
 * a ThemeTextView, so it recolours itself.
 */
package com.caldazo.walkr.theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import com.caldazo.walkr.R

/**
 * A screen's top bar: a back button that closes the activity and the title (the activity's title
 * unless set). Its background takes its colour mode (4, the toolbar colour, by default).
 */
open class ThemeToolbar(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    ThemeManager.ThemeChangeListener {
    private val themeAttrs = ThemeAttrs(context, attrs, 4, 0f)
    private val backView = ThemeIcon(context, null)
    private val titleView = ThemeTextView(context, null)

    init {
        val size = resources.getDimensionPixelSize(R.dimen.theme_toolbar_height)
        // A third of the height on every side: a 48 px bar gives 16 px padding and leaves a 16 px
        // icon area.
        val padding = size / 3
        backView.setImageResId(R.drawable.ic_cal_arrow_left)
        backView.setPadding(padding, padding, padding, padding)
        // The title's RIGHT_OF rule refers to this id.
        backView.id = R.id.toolbar_back
        // Does nothing when no Activity is found in the context chain.
        backView.setOnClickListener { findActivity()?.onBackPressed() }
        addView(backView, LayoutParams(size, size).apply { addRule(CENTER_VERTICAL) })

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.gravity = Gravity.CENTER_VERTICAL
        // The title is read once here, so later changes to the activity's title do not reach the
        // bar.
        titleView.text = findActivity()?.title ?: ""
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, size).apply {
            addRule(RIGHT_OF, R.id.toolbar_back)
            addRule(CENTER_VERTICAL)
        })

        // The bar can grow taller than the row height but never shorter.
        minimumHeight = size
        applyThemeColor()
        ThemeManager.getInstance().registerListener(this)
    }

    /**
     * Colours the bar with a colour mode (see ThemeManager).
     */
    fun setMode(mode: Int) {
        themeAttrs.colorMode = mode
        themeAttrs.fixedColor = null
        applyThemeColor()
    }

    /**
     * Shows a string resource as the title; 0 shows none.
     */
    fun setTitleRes(resId: Int) {
        titleView.text = if (resId == 0) "" else context.getString(resId)
    }

    private fun findActivity(): Activity? {
        var c = context
        // Unwraps ContextWrapper layers until an Activity turns up; a context that is not a
        // wrapper ends the walk with null.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private fun applyThemeColor() {
        // A null colour gives 0, which is a transparent background.
        setBackgroundColor(themeAttrs.color() ?: 0)
    }

    override fun onThemeChanged(key: String?) {
        applyThemeColor()
        super.onThemeChanged(key)
    }
}
