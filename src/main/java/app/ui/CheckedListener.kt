/*
 * Writes the switch's new state into the bound row's SettingItem before calling its checkAction,
 * so the action and later binds see the same value.
 */
package app.ui

import android.widget.CompoundButton
import com.caldazo.walkr.theme.ThemeSwitch

/** A setting row's switch: keeps the row's state and reports it to the row's checkAction. */
class CheckedListener(private val presenter: ListItemPresenter, private val switchView: ThemeSwitch) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val bean = presenter.bean
        bean.checked = isChecked
        // checkAction gets the Boolean as its message; a row without one only keeps the state.
        bean.checkAction?.invoke(isChecked)
    }
}
