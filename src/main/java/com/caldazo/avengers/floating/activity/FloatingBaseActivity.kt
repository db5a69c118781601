/*
 * Subclasses call super.onCreate, which builds the titled column inside a ScrollView, then append
 * rows with addText. The model is read from the intent on each access.
 */
package com.caldazo.avengers.floating.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DensityUtil

/**
 * A floating window's screen: a title over a column of rows (content). The window is the
 * FloatingModel in the intent's "floating_model" extra, if any; its settings are stored under
 * floatingKey(), its transparency under getValueKey().
 */
abstract class FloatingBaseActivity : FragmentActivity() {
    /**
     * Set in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var content: LinearLayout

    /**
     * Reads the intent anew on every call, so a replaced intent changes it.
     */
    val model: FloatingModel?
        get() = intent.getSerializableExtra("floating_model") as FloatingModel?

    open fun floatingKey(): String = model?.key ?: "key_floating"

    /**
     * Example: key "k" gives "k_alpha"; with no model, "key_floating_alpha".
     */
    fun getValueKey(): String = floatingKey() + "_alpha"

    abstract fun getScreenTitle(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = DensityUtil.dp2px(16f, this)
        content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ThemeManager.getInstance().getBackgroundColor())
        }
        content.addView(ThemeTextView(this, null).apply {
            // Called inside onCreate, so an override must not rely on fields a subclass sets after
            // super.onCreate.
            text = getScreenTitle()
            textSize = 20f
        })
        setContentView(ScrollView(this).apply { addView(content) })
    }

    /** A plain line of text under the title. */
    fun addText(text: CharSequence): ThemeTextView = ThemeTextView(this, null).also {
        it.text = text
        content.addView(it)
    }
}
