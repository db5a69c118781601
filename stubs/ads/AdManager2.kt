// Stand-in for the second ad manager: it holds no ads. There is never a banner, and the ad row's
// presenter leaves its frame empty.
package ads

import android.app.Activity
import android.content.Context
import app.common.AppContextHolder
import com.caldazo.walkr.presenter.Presenter
import function.Action
import model.BindEvent

class AdManager2 private constructor() {

    /** A full-screen ad; [show] runs onClosed once the ad is gone. */
    interface Banner {
        fun show(activity: Activity, onClosed: Action)
    }

    /** No banner is ever ready, so callers go straight on. */
    fun getBanner(): Banner? = null

    /** The ad row's presenter: no ad is loaded, so the row stays empty. */
    fun createPresenter(): Presenter = object : Presenter() {
        override fun bind(bindEvent: BindEvent?) {}
    }

    companion object {
        private val instance = AdManager2()

        @JvmStatic
        fun getInstance(): AdManager2 = instance

        /** The application context. */
        @JvmStatic
        fun getContext(): Context = AppContextHolder.context
    }
}
