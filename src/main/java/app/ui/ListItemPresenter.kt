/*
 * Binds one list row, either a setting entry (viewType 0) or a floating-window entry (any other
 * viewType). Setting rows read their SettingItem through bean and show one of three layouts: an
 * arrow with row click handling, a switch, or neither. They can also follow the language flow for
 * the flag view. Floating rows fill an icon, title and description from a FloatingModel and send
 * row clicks with code 16. buildDetailIntent later puts that same model into an intent for
 * FloatingDetailActivity. data is the state shared between bind, bean and buildDetailIntent.
 */
package app.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.ads.LanguageSettings
import app.click.ViewActionListener
import model.BindEvent
import listener.ActionListener
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.avengers.floating.activity.FloatingDetailActivity
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView

class ListItemPresenter(val viewType: Int) : Presenter() {
    /**
     * Holds the last bound SettingItem or FloatingModel, and stays null until bind runs.
     */
    var data: Any? = null

    // 从bindEvent.data获取数据更新布局显示即可
    override fun bind(event: BindEvent?) {
        when (viewType) {
            0 -> {
                // This is a hard cast, so a null event or data of another type throws here before
                // any view is updated.
                data = event?.data as SettingItem
                view.findViewById<ThemeIcon>(R.id.setting_item_icon).setImageResId(bean.icon)
                view.findViewById<ThemeTextView>(R.id.setting_item_title).setText(bean.title)
                view.findViewById<ThemeTextView>(R.id.setting_item_summary).setText(bean.summary)

                val dividerView = view.findViewById<View>(R.id.setting_item_divider)
                val params = dividerView.layoutParams as ViewGroup.MarginLayoutParams
                // The same margin is applied to both sides, so the divider stays centred.
                params.leftMargin = bean.margin
                params.rightMargin = bean.margin
                dividerView.layoutParams = params

                val headerView = view.findViewById<View>(R.id.setting_item_header)
                headerView.visibility = if (bean.showHeader) View.VISIBLE else View.GONE

                val flagView = view.findViewById<View>(R.id.setting_item_flag)
                if (bean.showFlag) {
                    flagView.visibility = View.VISIBLE
                    // Subscribes to language changes with ActionListener code 1 on every bind
                    // where the flag is shown.
                    observeFlow(LanguageSettings.languageFlow, ActionListener(this, 1))
                } else flagView.visibility = View.GONE

                val arrowView = view.findViewById<View>(R.id.setting_item_arrow)
                val newTagView = view.findViewById<View>(R.id.setting_item_new_flag)
                val switchView = view.findViewById<ThemeSwitch>(R.id.setting_item_switch)
                // clickAction takes priority when both actions are set. When neither is set, only
                // the arrow is hidden, and the switch and new tag keep their earlier visibility.
                if (bean.clickAction != null) {
                    arrowView.visibility = View.VISIBLE
                    newTagView.visibility = View.VISIBLE
                    switchView.visibility = View.GONE
                    view.setOnClickListener(ViewActionListener(this, 10))
                } else if (bean.checkAction != null) {
                    arrowView.visibility = View.GONE
                    newTagView.visibility = View.GONE
                    switchView.visibility = View.VISIBLE
                    switchView.setChecked(bean.checked)
                    switchView.setOnCheckedChangeListener(CheckedListener(this, switchView))
                } else {
                    arrowView.visibility = View.GONE
                }
            }
            else -> {
                // This is a safe cast: other data leaves data null and the texts untouched, but
                // the click listener is still attached.
                data = event?.data as? FloatingModel
                (data as? FloatingModel)?.apply {
                    view.findViewById<ThemeIcon>(R.id.item_floating_icon).setImageResId(icon)
                    view.findViewById<ThemeTextView>(R.id.item_floating_title).text = title
                    view.findViewById<ThemeTextView>(R.id.item_floating_desc).text = content
                }
                view.setOnClickListener(ViewActionListener(this, 16))
            }
        }
    }

    /**
     * Throws UninitializedPropertyAccessException when data is null. When data holds a
     * FloatingModel, the cast throws instead.
     */
    val bean: SettingItem
        get() = data as SettingItem?
            ?: throw UninitializedPropertyAccessException("lateinit property bean has not been initialized")

    /**
     * data must be a FloatingModel or null; when it is null, the extra is stored as null.
     */
    fun buildDetailIntent(): Intent = Intent(pContext.context, FloatingDetailActivity::class.java).apply {
        putExtra("floating_model", this@ListItemPresenter.data as FloatingModel?)
    }
}
