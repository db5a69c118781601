/*
 * SheetBase asks getLayoutId for the layout and calls onSheetCreated once its views exist. The
 * text is fixed at construction and the close button dismisses the sheet.
 */
package com.caldazo.avengers.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.sheet.SheetBase

/**
 * Shows a block of text, such as /proc/cpuinfo, in a scrollable sheet.
 */
@SuppressLint("ViewConstructor")
class SheetTextInfo(context: Context, @JvmField val text: String) : SheetBase(context) {

    /**
     * The layout must contain both sheet_text_info_text and sheet_text_info_close, because
     * onSheetCreated looks up both.
     */
    override fun getLayoutId(): Int = R.layout.sheet_text_info

    override fun onSheetCreated() {
        findViewById<TextView>(R.id.sheet_text_info_text).text = text
        // dismiss() comes from SheetBase.
        findViewById<View>(R.id.sheet_text_info_close).setOnClickListener { dismiss() }
    }
}
