package presenter

import android.view.View
import android.widget.TextView
import app.common.AppContextHolder
import app.floating.controls.SniperScaleAlphaListener
import app.sniper.SniperClickListener
import com.caldazo.avengers.R
import model.BindEvent

/**
 * One part of the crosshair's control panel, bound through PresenterManager.
 * 5: the move buttons (left, right, up, down) and the reset to the screen centre.
 * 3: the scale and alpha buttons, with the stored values shown beside them.
 */
class CtrlPresenter(private val kind: Int) : com.caldazo.walkr.presenter.Presenter() {
    override fun bind(bindEvent: BindEvent?) {
        when (kind) {
            5 -> {
                view.findViewById<View>(R.id.sniper_move_left).setOnClickListener(SniperClickListener(2))
                view.findViewById<View>(R.id.sniper_move_right).setOnClickListener(SniperClickListener(3))
                view.findViewById<View>(R.id.sniper_move_up).setOnClickListener(SniperClickListener(4))
                view.findViewById<View>(R.id.sniper_move_down).setOnClickListener(SniperClickListener(5))
                view.findViewById<View>(R.id.sniper_reset).setOnClickListener(SniperClickListener(6))
            }
            3 -> {
                val scale = AppContextHolder.prefs?.getInt("key_sniper_scale", 200) ?: 200
                val alpha = AppContextHolder.prefs?.getInt("key_sniper_alpha", 85) ?: 85
                view.findViewById<TextView>(R.id.scale_text).text = "$scale%"
                view.findViewById<TextView>(R.id.alpha_text).text = "$alpha%"
                view.findViewById<View>(R.id.sniper_scale_up).setOnClickListener(SniperScaleAlphaListener(this, 0))
                view.findViewById<View>(R.id.sniper_scale_down).setOnClickListener(SniperScaleAlphaListener(this, 1))
                view.findViewById<View>(R.id.sniper_alpha_up).setOnClickListener(SniperScaleAlphaListener(this, 2))
                view.findViewById<View>(R.id.sniper_alpha_down).setOnClickListener(SniperScaleAlphaListener(this, 3))
            }
        }
    }
}
