/*
 * Each click flips the selected state of the view passed to onClick, so two clicks leave it as it
 * started.
 */
package tip

import android.view.View
import com.caldazo.walkr.notification.NotificationTipActivity

/**
 * The click of one tile's check on the notification tip screen: [index] is the tile's place
 * (0 to 5). A click checks the tile or clears it again.
 */
class ItemClickListener(val activity: NotificationTipActivity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isSelected = !v.isSelected
    }
}
