/*
 * Routes clicks through one listener whose integer kind picks the action, while data and target
 * are cast to whatever that kind expects, so a mismatched pairing throws ClassCastException at
 * click time. Kinds 0 to 6 open an app page or start an app screen. Kinds 7, 8 and 10 show popups
 * anchored at the clicked view. Kind 9 stores a timer duration and restyles the timer options.
 * Kinds 11 to 13 toggle floating stats items, and any other kind handles a PopMenu selection.
 */
package app.click2

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.animation.util.FloatingActionListener
import app.animation.util.FloatingItems
import app.animation.util.WindowViews
import app.click.PlainRowPresenter
import app.common.AppContextHolder
import app.presenter.factory.PresenterFactory
import app.ui.ActionCallback
import app.util.AppUtils
import com.caldazo.avengers.R
import com.caldazo.avengers.app.AppDetailActivity
import com.caldazo.avengers.app.AppListActivity
import com.caldazo.avengers.app.presenter.AppItemPresenter
import com.caldazo.avengers.app.presenter.AppManagerItemPresenter
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity
import com.caldazo.avengers.floating.activity.FloatingBaseActivity
import com.caldazo.avengers.floating.activity.FloatingMenuItem
import com.caldazo.avengers.floating.activity.FloatingTimerActivity
import com.caldazo.avengers.floating.presenter.FloatingPresenter
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.TimerFlipWindow
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.popup.PopEntry
import com.caldazo.avengers.popup.PopValue
import com.caldazo.walkr.growth.GrowthAppBean
import com.caldazo.walkr.growth.GrowthSheetActivity
import com.caldazo.walkr.popup.PopDismissTask
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuState
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class ClickHandler(val data: Any?, val kind: Int, val target: Any?) : View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                // Opens the app page for the bean's package, then finishes the activity that owns
                // the presenter.
                val appBean = data as GrowthAppBean
                AppUtils.openAppPage(v!!.context, appBean.packageName)
                (target as PlainRowPresenter).pContext.activity.finish()
            }
            1 -> {
                // Opens the same app page as kind 0, but closes the growth sheet instead of
                // finishing an activity.
                val appBean = data as GrowthAppBean
                AppUtils.openAppPage(v!!.context, appBean.packageName)
                (target as GrowthSheetActivity).closeSheet(0)
            }
            2 -> {
                val now = System.currentTimeMillis()
                val clickedView = data as View
                // Ignore clicks that follow the previous one within a second
                if (clickedView.tag != null) {
                    // The tag holds the time of the last accepted click, and ignored clicks don't
                    // overwrite it. With an accepted click at 5000 ms, a click at 5600 is dropped,
                    // and one at 6200 passes and stores 6200. A tag that isn't a Long throws here.
                    val lastClick = clickedView.tag as Long
                    if (now - lastClick < 1000) return
                }
                clickedView.tag = now
                (target as View.OnClickListener).onClick(v)
            }
            3 -> {
                // Kinds 3 and 4 differ only in the presenter type; both open AppDetailActivity for
                // the target's package.
                val presenter = data as AppItemPresenter
                val intent = Intent(presenter.pContext.context, AppDetailActivity::class.java)
                intent.putExtra("app_info", (target as AppInfo).packageName)
                presenter.pContext.context.startActivity(intent)
            }
            4 -> {
                val presenter = data as AppManagerItemPresenter
                val intent = Intent(presenter.pContext.context, AppDetailActivity::class.java)
                intent.putExtra("app_info", (target as AppInfo).packageName)
                presenter.pContext.context.startActivity(intent)
            }
            // Kinds 5 and 6 run the same steps.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val infos = data as List<AppInfo>
                // Package names keep the list's order; an empty list still starts AppListActivity,
                // with an empty array.
                val names = ArrayList<String>()
                infos.forEach { names.add(it.packageName) }
                val presenter = target as PlainRowPresenter
                val intent = Intent(presenter.pContext.context, AppListActivity::class.java)
                intent.putStringArrayListExtra("PACKAGE_NAMES", names)
                presenter.pContext.context.startActivity(intent)
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val infos = data as List<AppInfo>
                val names = ArrayList<String>()
                infos.forEach { names.add(it.packageName) }
                val presenter = target as PlainRowPresenter
                val intent = Intent(presenter.pContext.context, AppListActivity::class.java)
                intent.putStringArrayListExtra("PACKAGE_NAMES", names)
                presenter.pContext.context.startActivity(intent)
            }
            7 -> {
                // The clicked view's tag must be a String holding a decimal integer, or parseInt
                // throws NumberFormatException; kinds 9 and 10 read their tag the same way.
                val intId = Integer.parseInt(v!!.tag as String)
                val menuItem = FloatingMenuItem(intId, target as FloatingActionListener, 0)
                PopEntry(v.context, menuItem).show(data as FloatingAssistantActivity, v)
            }
            8 -> {
                val activity = data as FloatingBaseActivity
                // The popup starts from the value currently stored under this activity's key, and
                // the callback is tied to the target TextView.
                val currentValue = PresenterFactory.getValue(activity.getValueKey())
                val listener = ActionCallback(activity, 2, target as TextView)
                val popValue = PopValue(activity, currentValue, 10, listener, 8)
                popValue.show(activity, v!!)
            }
            9 -> {
                // Here the tag is the chosen duration, which is saved only when the shared
                // preferences exist; the start time is reset on every pick.
                val duration = Integer.parseInt(v!!.tag as String)
                val prefs = AppContextHolder.prefs
                if (prefs != null) {
                    prefs.edit().putInt("key_timer_duration", duration).apply()
                }
                PresenterFactory.timerStart = System.currentTimeMillis()
                @Suppress("UNCHECKED_CAST")
                val optionIds = data as Array<Int>
                val timerActivity = target as FloatingTimerActivity
                var index = 0
                // optionIds needs at least 12 view ids present in the timer activity, each a
                // ThemeRectRelativeLayout whose first child is a ThemeTextView. All of them are
                // reset to the unselected modes before the clicked one is highlighted, so if the
                // clicked view is among them, it ends up as the only highlighted option.
                while (index < 12) {
                    val childId = optionIds[index]
                    val viewWrapper = timerActivity.findViewById<ThemeRectRelativeLayout>(childId)
                    viewWrapper.setColorMode(1)
                    val textView = viewWrapper.getChildAt(0)
                    ((textView as ThemeTextView)).setColorMode(5)
                    index += 1
                }
                val clicked = v as ThemeRectRelativeLayout
                clicked.setColorMode(5)
                val clickedText = clicked.getChildAt(0)
                ((clickedText as ThemeTextView)).setColorMode(0)
                // Only when the timer window is a TimerFlipWindow does its flip clock get the new
                // duration and start time and redraw; a missing window view or clock is skipped.
                if (timerActivity.getWindowClass() == TimerFlipWindow::class.java) {
                    val windowView = WindowViews.viewFor(timerActivity.getWindowClass())
                    windowView?.let {
                        val flipView = it.findViewById<FlipClockView>(R.id.flip_clock)
                        if (flipView != null) {
                            flipView.duration = PresenterFactory.timerDuration()
                            flipView.startTime = PresenterFactory.timerStart
                            flipView.refresh()
                        }
                    }
                }
            }
            10 -> {
                val controlId = Integer.parseInt(v!!.tag as String)
                val menuItem = FloatingMenuItem(controlId, target as FloatingActionListener, 1)
                val activity = (data as FloatingPresenter).pContext.activity
                PopEntry(v.context, menuItem).show(activity, v)
            }
            11 -> {
                val itemView = data as View
                // Works as a toggle: a GONE item passes true, while a VISIBLE or INVISIBLE one
                // passes false, under the preference key of kind 11, 12 or 13.
                val visible = itemView.visibility == android.view.View.GONE
                FloatingItems.setVisible(itemView, "key_floating_cpu_temp", visible)
            }
            12 -> {
                val itemView = data as View
                val visible = itemView.visibility == android.view.View.GONE
                FloatingItems.setVisible(itemView, "key_floating_cpu_usage", visible)
            }
            13 -> {
                val itemView = data as View
                val visible = itemView.visibility == android.view.View.GONE
                FloatingItems.setVisible(itemView, "key_floating_ram_usage", visible)
            }
            else -> {
                // Any unmatched kind is treated as a popup menu click carrying a PopMenuState.
                val menuState = data as PopMenuState
                val popMenu = menuState.popMenu
                val item = menuState.menuModel
                popMenu.updateSelection(item)
                // Multi-select reports all selected values and leaves the menu open; otherwise the
                // checked item is reported and a dismiss task runs after 300 ms.
                if (target == PopMenu.MenuAction.SELECT_MUL) {
                    popMenu.listener.onMenuRefresh(popMenu.selectedValues, popMenu)
                } else {
                    popMenu.listener.onItemChecked(item, popMenu)
                    val dismissTask = PopDismissTask(popMenu, 1)
                    popMenu.postDelayed(dismissTask, 300)
                }
            }
        }
    }
}
