/*
 * Handles special click and value callbacks, choosing the action by mode. Mode 0 opens the item's
 * string value as a URL. Mode 1 either starts UpgradeActivity with an UpgradeModel value or shows
 * a restart confirmation dialog for a String value. Any other mode saves a transparency percentage
 * for a floating screen. host and item are typed Any and cast inside each branch, so the caller
 * must pair each mode with matching object types.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.animation.util.Analytics
import app.callback.Callback
import app.common.AppContextHolder
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.activity.FloatingBaseActivity
import com.caldazo.avengers.activity.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.dialog.DialogMessage

/*** 一些比较特殊的点击事件 ***/
class ActionCallback(val host: Any,
                     val mode: Int,
                     val item: Any) : Callback {
    /**
     * This constructor fixes mode 1, so callbacks built from a SettingItem and an ItemHost always
     * take the upgrade or restart branch.
     */
    constructor(item: SettingItem, host: ItemHost) : this(host, 1, item)

    override fun invoke(msg: Any?) {
        when (mode) {
            // 打开浏览器
            0 -> {
                val context = (host as ItemHost).pContext.context
                val url = (item as SettingItem).value as String
                // Any exception from startActivity, such as no app handling the URL, is caught and
                // the click then does nothing.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                }
            }
            // 打开升级页面，或弹出确认对话框
            1 -> {
                item as SettingItem
                host as ItemHost
                // A value that is neither an UpgradeModel nor a String does nothing.
                when (item.value) {
                    is UpgradeModel -> {
                        val intent = Intent(host.pContext.context, UpgradeActivity::class.java)
                        intent.putExtra("upgrade_model", item.value as UpgradeModel)
                        host.pContext.context.startActivity(intent)
                    }
                    is String -> DialogMessage(item.message as? String ?: host.pContext.getString(R.string.dialog_restart_message), 5).also {
                        it.callback = RestartDialogCallback(host, 1, item, it)
                    }.show(host.pContext.activity)
                }
            }
            // 调整透明度
            else -> {
                // msg must be an Int. For example, 40 is stored under floatingKey() + "_alpha" and
                // the TextView shows "40%". When prefs is null the write is skipped, but the label
                // and tracking still run.
                val alpha = msg as Int
                (host as FloatingBaseActivity).apply {
                    val key = floatingKey() + "_alpha"
                    AppContextHolder.prefs?.let { it.edit().putInt(key, alpha).apply() }
                    (item as TextView).text = "${alpha}%"
                    Analytics.track(floatingKey())
                }
            }
        }
    }
}
