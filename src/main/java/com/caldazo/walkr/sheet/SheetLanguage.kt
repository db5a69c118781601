/*
 * A sheet built on SheetBase that fills a radio group with one button per tag in LANGUAGES and
 * keeps selectedLanguage in step with the checked button. The OK and cancel buttons each get a
 * SheetLanguageClickListener for this sheet, with codes 0 and 1 respectively.
 */
package com.caldazo.walkr.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.callback.Callback
import com.caldazo.walkr.R
import java.util.Locale

/**
 * Lists the app's languages, each under its own name (first "follow the system"), with the
 * current one checked. OK reports the checked language to onLanguageSelected; cancel reports
 * nothing.
 */
@SuppressLint("ViewConstructor")
class SheetLanguage(
    context: Context,
    @JvmField var selectedLanguage: String,
    @JvmField val onLanguageSelected: Callback,
) : SheetBase(context) {

    override fun getLayoutId(): Int = R.layout.sheet_language

    override fun onSheetCreated() {
        val group = findViewById<RadioGroup>(R.id.sheet_language_group)
        LANGUAGES.forEach { code ->
            val locale = Locale.forLanguageTag(code)
            group.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = if (code.isEmpty()) context.getString(R.string.sheet_language_system)
                else locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
                // The tag rides on the button so the change listener can read the code back
                // without an index lookup.
                tag = code
                // If selectedLanguage matches no tag, no button starts checked.
                isChecked = code == selectedLanguage
            })
        }
        // Each change overwrites selectedLanguage, so it always holds the last checked tag.
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            selectedLanguage = radioGroup.findViewById<View>(checkedId).tag as String
        }
        findViewById<View>(R.id.sheet_language_ok).setOnClickListener(SheetLanguageClickListener(this, 0))
        findViewById<View>(R.id.sheet_language_cancel).setOnClickListener(SheetLanguageClickListener(this, 1))
    }

    companion object {
        /** Language tags the sheet offers, in the order shown; "" follows the system. */
        @JvmField
        val LANGUAGES = listOf("", "en", "de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh")
    }
}
