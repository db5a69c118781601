/*
 * Builds a short list of clock and timer floating windows in two titled groups and passes it to
 * the adapter in one setData call. Each entry carries its own ItemType rather than the shared
 * FLOATING_ITEM used in FloatingActivity, and no spacers separate the items. The closing spacer's
 * height depends on which package the app runs as.
 */
package com.caldazo.avengers.floating

import viewtype.ViewTypes
import android.util.TypedValue
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.ClockDigitalWindow
import com.caldazo.avengers.floating.window.ClockFlipWindow
import com.caldazo.avengers.floating.window.TimerDigitalWindow
import com.caldazo.avengers.floating.window.TimerFlipWindow
import com.caldazo.walkr.base.BaseListFragment
import app.presenter.factory.DimenUtil
import app.presenter.factory.ItemType
import app.presenter.factory.PresenterFactory
import model.BindEvent
import spacer.SpacerModel
import ads.AdManager2

class FloatingClockFragment : BaseListFragment() {

    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun loadData() {
        val modelList = ArrayList<BindEvent>()
        modelList.add(BindEvent(ItemType.GROUP_TITLE, getString(R.string.display)))
        // Each window gets a distinct item type, CLOCK_FLIP, CLOCK_DIGITAL, TIMER_FLIP or
        // TIMER_DIGITAL, paired with its own key and window class.
        modelList.add(BindEvent(ItemType.CLOCK_FLIP, FloatingModel(
            "key_floating_clock_flip",
            ClockFlipWindow::class.java,
            R.drawable.ic_access_time_black_24dp,
            getString(R.string.clock_flip),
            getString(R.string.clock_flip_info))))
        modelList.add(BindEvent(ItemType.CLOCK_DIGITAL, FloatingModel(
            "key_floating_clock_digital",
            ClockDigitalWindow::class.java,
            R.drawable.ic_alarm_black_24dp,
            getString(R.string.clock_digital),
            getString(R.string.clock_digital_info))
        ))
        modelList.add(BindEvent(ItemType.GROUP_TITLE, getString(R.string.timer)))
        modelList.add(BindEvent(ItemType.TIMER_FLIP, FloatingModel(
            "key_floating_timer_flip",
            TimerFlipWindow::class.java,
            R.drawable.ic_access_time_black_24dp,
            getString(R.string.timer_flip),
            getString(R.string.timer_flip_info))))
        modelList.add(BindEvent(ItemType.TIMER_DIGITAL, FloatingModel(
            "key_floating_timer_digital",
            TimerDigitalWindow::class.java,
            R.drawable.ic_alarm_black_24dp,
            getString(R.string.timer_digital),
            getString(R.string.timer_digital_info))
        ))
        // The package name comes from AdManager2's context, not from the fragment. Only
        // "com.caldazo.marvel" gets the taller 120dp bottom gap; every other package gets 30dp.
        val bottomSpace = if (AdManager2.getContext().packageName == "com.caldazo.marvel") {
            DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f)
        } else {
            DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f)
        }
        modelList.add(BindEvent(ViewTypes.SPACER, SpacerModel(bottomSpace)))
        // The list is set once, after the trailing spacer has been appended.
        getAdapter().setData(modelList)
    }
}
