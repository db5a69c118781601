/*
 * Wraps an untyped target and an index into an Action, and invoke casts the target to the type
 * that index expects. A mismatched pair therefore fails with ClassCastException when invoked, not
 * when built. The branches start the crosshair activity, schedule a flip, show a toast or replay
 * menu items.
 */
package app.floating.controls

import android.content.Intent
import android.widget.Toast
import app.click.PlainRowPresenter
import app.ui.DarkModePresenter
import model.BindEvent
import function.Action
import com.caldazo.avengers.floating.activity.FloatingCrosshairActivity
import com.caldazo.walkr.popup.PopItem
import com.caldazo.walkr.popup.PopMenu
import config.AppConfig
import java.lang.reflect.Type
import tasks.FlipAction

// The index selects which action is run on the target.
class ActionInvoker(
    private val target: Any,
    private val index: Int,
) : Action {
    override fun invoke(): Any = when (index) {
        // apply returns the presenter, so Unit is returned explicitly to keep the branch's result
        // uniform.
        0 -> {
            (target as PlainRowPresenter).apply { pContext.context.startActivity(Intent(pContext.context, FloatingCrosshairActivity::class.java)) }
            Unit
        }
        1 -> {
            (target as DarkModePresenter).view.postDelayed(FlipAction(target, 4), 1000)
            Unit
        }
        2 -> {
            Toast.makeText(AppConfig.getContext(), target as String, Toast.LENGTH_LONG).show()
        }
        3 -> {
            // Unwraps each adapter item's data into a PopItem and hands a new ArrayList of them,
            // together with the menu, to onMenuShow.
            val menu = target as PopMenu
            @Suppress("UNCHECKED_CAST")
            menu.listener.onMenuShow(ArrayList((menu.adapter.items as List<BindEvent>).map { it.data as PopItem }), menu)
            Unit
        }
        else -> target as Type
    }
}
