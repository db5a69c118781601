/*
 * Routes one click to one of many UI behaviours by switching on an integer action code. The target
 * is whatever object that behaviour needs: a presenter, an activity, a popup, a settings holder or
 * a plain callback. Each branch casts target to the type it expects, so the action code and target
 * given at construction must match, or the click throws ClassCastException. Several branches also
 * read the clicked view, using its id to pick a value or its tag to carry a group number. Action
 * codes outside 0 to 23 all fall through to the minutes timer branch.
 */
package app.click

import app.util.AppUtils
import config.AppConfig
import ads.AdManager2
import app.common.AppContextHolder
import app.common.RippleHelper
import app.ads.LanguageSettings
import app.floating.controls.ActionInvoker
import app.presenter.factory.DimenUtil
import app.ui.DarkModePresenter
import app.ui.ListItemPresenter
import app.ui.ThemeColorPresenter
import android.content.Intent
import android.net.Uri
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingActivity
import com.caldazo.avengers.floating.FloatingTipActivity
import com.caldazo.avengers.floating.activity.FloatingCrosshairActivity
import com.caldazo.avengers.floating.activity.FloatingDetailActivity
import com.caldazo.avengers.floating.activity.FloatingLauncherActivity
import com.caldazo.avengers.floating.presenter.DetailIntentCallback
import com.caldazo.avengers.floating.presenter.FloatingPresenter
import com.caldazo.avengers.activity.GameBoostActivity
import com.caldazo.avengers.popup.PopApp
import com.caldazo.avengers.popup.PopSort
import com.caldazo.avengers.sensor.SensorActivity
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.avengers.activity.BaseThemeActivity as ThemeActivity
import com.caldazo.avengers.activity.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.dialog.DialogLoading
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.growth.GrowthAppActivity
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.sheet.SheetBase
import com.caldazo.walkr.view.RadioView
import function.Action
import app.timer.TimerSettings

/** Click listener that runs one of several handlers on [target], selected by [action]. */
class ViewActionListener(
    val target: Any?,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val target = this.target
        when (action) {
            0 -> (target as Action).invoke()
            1 -> {
                // When a banner ad is available, it is shown with an ActionInvoker built from the
                // presenter and code 0 to run after it. With no ad, the crosshair activity is
                // started straight away.
                val ad = AdManager2.getInstance().getBanner()
                val presenter = target as PlainRowPresenter
                if (ad != null) {
                    ad.show(presenter.pContext.getActivity(), ActionInvoker(presenter, 0))
                } else {
                    presenter.pContext.getContext().startActivity(Intent(presenter.pContext.getContext(), FloatingCrosshairActivity::class.java))
                }
            }
            2 -> {
                (target as FloatingActivity).finish()
            }
            3 -> {
                (target as SensorActivity).finish()
            }
            4 -> {
                (target as UpgradeActivity).setTab(0)
            }
            5 -> {
                AppUtils.openStore(v.context, (target as UpgradeModel).packageName)
            }
            6 -> {
                (target as GrowthAppActivity).switchTab(0)
            }
            // Here target is a row presenter, and its activity is cast a second time to
            // GrowthAppActivity, which throws if the row sits in any other screen.
            7 -> ((target as PlainRowPresenter).pContext.getActivity() as GrowthAppActivity).switchTab(0)
            8 -> {
                val presenter = target as DarkModePresenter
                // When the presenter's state is enabled but the dark mode flow holds false, the
                // click only calls the optional fallback and leaves the setting unchanged. The
                // flow value is cast to Boolean, so a non-Boolean value throws.
                if (presenter.state.enabled && !(LanguageSettings.darkModeFlow.value as Boolean)) {
                    val callback = presenter.fallback
                    if (callback != null) {
                        callback.invoke()
                    }
                } else {
                    val animation = RippleHelper.attach(v)
                    animation.duration = 800L
                    animation.start()
                    // The clicked toggle's id picks the pair passed to setDarkMode: auto gives
                    // (false, false), off gives (true, false) and on gives (true, true). Any other
                    // id changes no setting but still selects the radio, notifies config and sets
                    // needsRefresh.
                    val id = v.id
                    if (id == R.id.toggle_auto) {
                        LanguageSettings.setDarkMode(false, false)
                    } else if (id == R.id.toggle_off) {
                        LanguageSettings.setDarkMode(true, false)
                    } else if (id == R.id.toggle_on) {
                        LanguageSettings.setDarkMode(true, true)
                    }
                    presenter.darkRadioGroup.selectRadio(v as RadioView)
                    AppConfig.notifyChanged()
                    AppUtils.needsRefresh = true
                }
            }
            9 -> {
                // Any exception from startActivity is swallowed, so the click silently does
                // nothing; one example is no installed app being able to handle the VIEW intent.
                val context = (target as PlainRowPresenter).pContext.getContext()
                try {
                    context.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://developer.example/spaceman")))
                } catch (ignored: Exception) {
                }
            }
            10 -> {
                val presenter = target as ListItemPresenter
                // The click callback is optional: when it is null the click is ignored, otherwise
                // it receives the presenter's data.
                val callback = presenter.bean.clickAction
                if (callback != null) {
                    callback.invoke(presenter.data)
                }
            }
            11 -> {
                // The clicked swatch id maps to a theme name. Any id not listed falls back to
                // theme_green.
                val id = v.id
                val theme = if (id == R.id.theme_blue) {
                    "theme_blue"
                } else if (id == R.id.theme_yellow) {
                    "theme_yellow"
                } else if (id == R.id.theme_purple) {
                    "theme_purple"
                } else if (id == R.id.theme_red) {
                    "theme_red"
                } else if (id == R.id.theme_orange) {
                    "theme_orange"
                } else {
                    "theme_green"
                }
                // Clicking the theme that is already active does nothing, not even the ripple.
                // Target is cast only after this check, so a mismatched target goes unnoticed
                // until the theme actually changes.
                if (!theme.equals(AppConfig.currentTheme)) {
                    val animation = RippleHelper.attach(v)
                    animation.duration = 800L
                    animation.start()
                    val presenter = target as ThemeColorPresenter
                    val prefs = AppContextHolder.prefs
                    // The theme is persisted under KEY_THEME only when shared preferences are
                    // available. Listeners are notified and the presenter is updated either way.
                    if (prefs != null) {
                        DimenUtil.putString(prefs, "KEY_THEME", theme)
                    }
                    AppConfig.notifyChanged()
                    presenter.selectTheme(theme)
                }
            }
            12 -> {
                val presenter = target as PlainRowPresenter
                // The sort popup needs a BaseThemeActivity, so the row's activity is cast before
                // the popup is built and anchored to v.
                val activity = presenter.pContext.getActivity() as ThemeActivity
                val sort = PopSort(activity)
                sort.show(presenter.pContext.getActivity(), v)
            }
            13 -> {
                val activity = target as FloatingDetailActivity
                val builder = DialogMessage(activity.getString(R.string.clear_configuration_tip), 1)
                // The dialog gets a DismissCallback that wraps the dialog itself, so the callback
                // can refer back to the same instance.
                builder.callback = DismissCallback(builder)
                builder.show(activity)
            }
            14 -> {
                // The group id travels in the view's tag as a numeric string; for example, tag "3"
                // gives group 3. A null or non-String tag, or text that is not a number, throws.
                val groupId = (v.tag as String).toInt()
                PopApp(v.context, groupId).show(target as FloatingLauncherActivity, v)
            }
            15 -> {
                val groupId = (v.tag as String).toInt()
                PopApp(v.context, groupId).show((target as FloatingPresenter).pContext.getActivity(), v)
            }
            16 -> {
                val presenter = target as ListItemPresenter
                // The detail intent is built before the ad check, so the ad callback and the
                // direct launch both use the same intent.
                val intent = presenter.buildDetailIntent()
                val ad = AdManager2.getInstance().getBanner()
                if (ad != null) {
                    ad.show(presenter.pContext.getActivity(), DetailIntentCallback(presenter, intent))
                } else {
                    presenter.pContext.getContext().startActivity(intent)
                }
            }
            17 -> {
                val presenter = target as PlainRowPresenter
                presenter.pContext.getContext().startActivity(Intent(presenter.pContext.getContext(), FloatingTipActivity::class.java))
            }
            18 -> {
                val activity = target as GameBoostActivity
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launchable entry. The boost activity finishes in both cases.
                val launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.targetPackage)
                if (launchIntent != null) {
                    activity.startActivity(launchIntent)
                }
                activity.finish()
            }
            19 -> {
                val activity = target as SwipeActivity
                activity.setTab(0)
            }
            20 -> {
                target as DialogLoading
            }
            21 -> {
                (target as PopBase).dismiss()
            }
            22 -> {
                (target as SheetBase).dismiss()
            }
            23 -> {
                val id = v.id
                val settings = target as TimerSettings
                // Each id sets the stored timeout to a multiple of 10 from 10 to 80; for example,
                // msg_time_30 gives 30. An unmatched id leaves the previous timeout in place.
                if (id == R.id.msg_time_10) {
                    settings.timeout = 10
                } else if (v.id == R.id.msg_time_20) {
                    settings.timeout = 20
                } else if (v.id == R.id.msg_time_30) {
                    settings.timeout = 30
                } else if (v.id == R.id.msg_time_40) {
                    settings.timeout = 40
                } else if (v.id == R.id.msg_time_50) {
                    settings.timeout = 50
                } else if (v.id == R.id.msg_time_60) {
                    settings.timeout = 60
                } else if (v.id == R.id.msg_time_70) {
                    settings.timeout = 70
                } else if (v.id == R.id.msg_time_80) {
                    settings.timeout = 80
                }
                // The selection across the root view is redrawn from settings.timeout rather than
                // from the clicked view, so an unmatched click re-marks the old value.
                val timeout = settings.timeout
                TimerSettings.selectSeconds(v.getRootView(), timeout)
            }
            else -> {
                // Reached by every action code not listed above. Ids map to 15, 30, 60, 300, 600,
                // 900, 1200 or 1800; for example, msg_time_1m stores 60. An unmatched id keeps the
                // old value, which selectMinutes then marks.
                val id = v.id
                val settings = target as TimerSettings
                if (id == R.id.msg_time_15) {
                    settings.timeout = 15
                } else if (v.id == R.id.msg_time_30s) {
                    settings.timeout = 30
                } else if (v.id == R.id.msg_time_1m) {
                    settings.timeout = 60
                } else if (v.id == R.id.msg_time_300) {
                    settings.timeout = 300
                } else if (v.id == R.id.msg_time_600) {
                    settings.timeout = 600
                } else if (v.id == R.id.msg_time_900) {
                    settings.timeout = 900
                } else if (v.id == R.id.msg_time_1200) {
                    settings.timeout = 1200
                } else if (v.id == R.id.msg_time_1800) {
                    settings.timeout = 1800
                }
                val timeout = settings.timeout
                TimerSettings.selectMinutes(v.getRootView(), timeout)
            }
        }
    }

}
