/*
 * Turns clicks on the sniper overlay's controls into actions, with the `mode` given at
 * construction choosing what each click does. Modes 0 and 1 open and close the control panel.
 * Modes 2 to 5 nudge the crosshair through `SniperOverlay` and add the same step to the offset
 * kept in prefs, which `showSniper` adds back to the centre on the next show. Mode 6 recentres and
 * clears that offset, 7 and 8 start or finish an activity, and any other mode stores a toggle's
 * state. Every branch that touches `SniperOverlay` needs `SniperOverlay.init` to have run first,
 * since its views are `lateinit`.
 */
package app.sniper

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.CompoundButton
import app.common.AppContextHolder
import presenter.CtrlPresenter
import app.presenter.factory.DimenUtil
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.walkr.growth.GrowthAppActivity
import com.caldazo.walkr.presenter.PresenterManager

/**
 * Each mode from 0 to 8 has its own branch; any other value falls into the toggle branch.
 */
class SniperClickListener(val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // A null `prefs` counts as clickable, since `null != false` is true. The parent
                // check stops the presenters from being attached a second time while the panel is
                // already on screen.
                if (AppContextHolder.prefs?.getBoolean("key_sniper_clickable", true) != false && SniperOverlay.floatingCtrlView.parent == null) {
                    // The `!!` throws if `contentLayout` is still null.
                    PresenterManager(SniperOverlay.floatingCtrlView.contentLayout!!).apply {
                        attach(CtrlPresenter(5))
                        attach(CtrlPresenter(3))
                        bindAll(null)
                    }
                    SniperOverlay.floatingCtrlView.show()
                }
            }
            1 -> {
                if (SniperOverlay.floatingCtrlView.parent != null) SniperOverlay.floatingCtrlView.dismiss()
            }
            2 -> {
                if (SniperOverlay.isSniperShown()) {
                    // Example: with a step of 10 and a stored x of -20, the crosshair moves 10 px
                    // left and -30 is stored. With null `prefs` the crosshair still moves by 10,
                    // but nothing is stored. Nothing happens while the crosshair is hidden.
                    val inc = AppContextHolder.prefs?.getInt("key_increment_unit", 10) ?: 10
                    SniperOverlay.moveSniperX(-inc)
                    val newX = (AppContextHolder.prefs?.getInt("key_increment_x", 0) ?: 0) - inc
                    AppContextHolder.prefs?.let { it.edit().putInt("key_increment_x", newX).apply() }
                }
            }
            3 -> {
                if (SniperOverlay.isSniperShown()) {
                    val inc = AppContextHolder.prefs?.getInt("key_increment_unit", 10) ?: 10
                    SniperOverlay.moveSniperX(inc)
                    val newX = (AppContextHolder.prefs?.getInt("key_increment_x", 0) ?: 0) + inc
                    AppContextHolder.prefs?.let { it.edit().putInt("key_increment_x", newX).apply() }
                }
            }
            4 -> {
                if (SniperOverlay.isSniperShown()) {
                    val inc = AppContextHolder.prefs?.getInt("key_increment_unit", 10) ?: 10
                    SniperOverlay.moveSniperY(-inc)
                    val newY = (AppContextHolder.prefs?.getInt("key_increment_y", 0) ?: 0) - inc
                    AppContextHolder.prefs?.let { it.edit().putInt("key_increment_y", newY).apply() }
                }
            }
            5 -> {
                if (SniperOverlay.isSniperShown()) {
                    val inc = AppContextHolder.prefs?.getInt("key_increment_unit", 10) ?: 10
                    SniperOverlay.moveSniperY(inc)
                    val newY = (AppContextHolder.prefs?.getInt("key_increment_y", 0) ?: 0) + inc
                    AppContextHolder.prefs?.let { it.edit().putInt("key_increment_y", newY).apply() }
                }
            }
            6 -> {
                if (SniperOverlay.isSniperShown()) {
                    if (SniperOverlay.isSniperShown()) {
                        // Back to the screen center; the stored halves are swapped in landscape
                        val x = if (SniperOverlay.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) SniperOverlay.screenHeight else SniperOverlay.screenWidth
                        val y = if (SniperOverlay.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) SniperOverlay.screenWidth else SniperOverlay.screenHeight
                        // The move is applied with `updatePosition` after `moveTo`, the same
                        // pairing `moveSniperX` uses.
                        SniperOverlay.floatingSniperView.moveTo(x, y)
                        SniperOverlay.floatingSniperView.updatePosition()
                    }
                    // Zero offsets make the next `showSniper` place the crosshair exactly at the
                    // stored centre.
                    AppContextHolder.prefs?.let { it.edit().putInt("key_increment_x", 0).apply() }
                    AppContextHolder.prefs?.let { it.edit().putInt("key_increment_y", 0).apply() }
                }
            }
            7 -> {
                // The view's own context starts the activity.
                v.context.startActivity(Intent(v.context, GrowthAppActivity::class.java))
            }
            8 -> {
                (v.context as Activity).finish()
            }
            else -> {
                // Each matched id is cast to `CompoundButton`, so a matching view of any other
                // type throws `ClassCastException`.
                if (v.id == 2131231776) {
                    val checked = (v as CompoundButton).isChecked
                    AppContextHolder.prefs?.let { DimenUtil.putBoolean(it, "MODE_CUSTOM_WIFI", checked) }
                } else if (v.id == 2131230873) {
                    val checked = (v as CompoundButton).isChecked
                    AppContextHolder.prefs?.let { DimenUtil.putBoolean(it, "MODE_CUSTOM_BLUETOOTH", checked) }
                } else if (v.id == 2131231183) {
                    val checked = (v as CompoundButton).isChecked
                    AppContextHolder.prefs?.let { DimenUtil.putBoolean(it, "MODE_CUSTOM_HAPTIC", checked) }
                } else if (v.id == 2131231772) {
                    val checked = !(v as CompoundButton).isChecked
                    AppContextHolder.prefs?.let { DimenUtil.putBoolean(it, "MODE_CUSTOM_MUTE", checked) }
                }
                // Runs after every click in this branch, even when no id matched or `prefs` is
                // null.
                BatSaveManager.updateOpt()
            }
        }
    }
}
