/*
 * Shows one MeowInfo in a bottom sheet: SheetMeow fills the setting_meow layout from its data once
 * the sheet is created, and its back view closes it.
 */
package com.caldazo.walkr.setting

import model.MeowInfo
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.caldazo.walkr.R
import com.caldazo.walkr.sheet.SheetBase

open class SettingMeowBasePresenter {

  @SuppressLint("ViewConstructor")
  class SheetMeow(context: Context, @JvmField val data: MeowInfo) : SheetBase(context) {
    override fun getLayoutId(): Int = R.layout.setting_meow
    override fun onSheetCreated() {
      val view = findViewById<View>(R.id.sheet_layout)
      // The cast throws ClassCastException unless the parent gives sheet_layout margin-capable
      // layout params.
      val params = view.layoutParams as ViewGroup.MarginLayoutParams
      params.setMargins(0, 0, 0, 0)
      // Setting layoutParams again applies the zeroed margins and requests a new layout.
      view.layoutParams = params
      findViewById<ImageView>(R.id.setting_meow_image).setImageResource(data.imageRes)
      findViewById<ImageView>(R.id.setting_meow_item_icon).setImageResource(data.iconRes)
      findViewById<TextView>(R.id.setting_meow_item_title).text = data.title
      findViewById<TextView>(R.id.setting_meow_item_subtitle).text = data.subtitle

      // The back view dismisses the sheet.
      findViewById<View>(R.id.sheet_back).setOnClickListener { dismiss() }
    }

    companion object {
      const val ZERO = 0
    }
  }
}
