/*
 * Builds the dark-mode row's radio group on each bind and routes taps on all three radios to one
 * ViewActionListener made with this presenter. The group decides nothing itself: selectRadio
 * checks the radio it is given and unchecks the rest.
 */
package app.ui

import app.click.ViewActionListener
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.view.RadioView
import function.Action
import model.BindEvent

/**
 * The dark-mode row: three radios (auto, off, on), each handled by ViewActionListener 8. While
 * state.enabled is set and dark mode is off, a tap runs fallback instead of switching.
 */
class DarkModePresenter : Presenter() {
    val state = State()
    var fallback: Action? = null
    lateinit var darkRadioGroup: RadioGroup

    override fun bind(bindEvent: BindEvent?) {
        // The radios are kept in the order auto, off, on; darkRadioGroup is lateinit, so reading
        // it before the first bind throws.
        darkRadioGroup = RadioGroup(listOf(R.id.toggle_auto, R.id.toggle_off, R.id.toggle_on).map { view.findViewById<RadioView>(it) })
        val listener = ViewActionListener(this, 8)
        darkRadioGroup.radios.forEach { it.setOnClickListener(listener) }
    }

    class State {
        var enabled = false
    }

    /** At most one radio checked: the last one selected. */
    class RadioGroup(val radios: List<RadioView>) {
        fun selectRadio(radio: RadioView) {
            // Compares by identity, so a radio from outside the list unchecks all three.
            radios.forEach { it.setCheck(it === radio) }
        }
    }
}
