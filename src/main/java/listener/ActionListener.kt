package listener

import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter

/**
 * Receives the values a presenter observes; index picks what is done with each one.
 * 1: a setting row's language flow — the row's summary shows the chosen language.
 * Any other index: target is the presenter's own listener, which gets the value.
 */
class ActionListener(private val target: Any, private val index: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (index) {
            1 -> (target as Presenter).view.findViewById<TextView>(R.id.setting_item_summary).text = value?.toString()
            else -> (target as (Any?) -> Unit).invoke(value)
        }
    }
}
