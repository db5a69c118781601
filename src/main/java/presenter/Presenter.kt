/*
 * Ties one card model to one view. attach stores the view and builds a PresenterContext and a
 * ViewFinder over it. performBind and performUnbind then wrap the subclass hooks bind and unbind,
 * with a private flag so unbind runs at most once per bind. Every unbind also resets the context,
 * which cancels the coroutines started for the old model and opens a fresh scope for the next one.
 * attach has to come first, because the first performUnbind after a bind reads the lateinit
 * presenterContext.
 */
package presenter

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import model.CardModel

/**
 * Binds one card model to one view. A presenter is attached to its view once; bind and unbind
 * may then run many times as the view is reused.
 */
abstract class Presenter {
    /**
     * Set only by attach; reading any of these three before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
        private set
    lateinit var presenterContext: PresenterContext
        private set
    lateinit var viewFinder: ViewFinder
        private set

    fun attach(view: View) {
        rootView = view
        presenterContext = PresenterContext(view)
        viewFinder = ViewFinder(view)
    }

    open fun bind(model: CardModel) {}

    open fun unbind() {}

    private var bound = false

    /**
     * Unbinding first means a view rebound from model A to model B gets unbind for A before bind
     * for B, and A's coroutines are cancelled before B's start.
     */
    fun performBind(model: CardModel) {
        performUnbind()
        bound = true
        bind(model)
    }

    /**
     * Has no effect when nothing is bound, so a second call or a call before any bind does
     * nothing; the flag is cleared before unbind runs.
     */
    fun performUnbind() {
        if (bound) {
            bound = false
            unbind()
            presenterContext.reset()
        }
    }
}

/**
 * What a presenter reaches besides its view: the activity that shows it, the application
 * context, and a main-thread scope cancelled when the presenter is unbound.
 */
class PresenterContext(private val view: View) {
    var scope: CoroutineScope = newScope()
        private set

    val context: Context
        get() = view.context

    val activity: FragmentActivity
        get() {
            var c = view.context
            // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity or a
            // non-wrapper context is reached; the cast then throws ClassCastException if that
            // context is not a FragmentActivity.
            while (c !is Activity && c is ContextWrapper) {
                c = c.baseContext
            }
            return c as FragmentActivity
        }

    val appContext: Context
        get() = view.context.applicationContext

    val resources: Resources
        get() = view.resources

    /**
     * A cancelled scope cannot start new coroutines, so a new scope replaces it for the next bind.
     */
    internal fun reset() {
        scope.cancel()
        scope = newScope()
    }

    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

/**
 * Finds a view below the root by id and sets it up in one chain.
 */
class ViewFinder(private val root: View) {
    private var target: View = root

    /** A finder on the view below the root with [id]; this finder itself stays on the root. */
    fun find(id: Int): ViewFinder {
        // A separate finder, so chaining setters on the found view never moves this finder's
        // target off the root.
        val finder = ViewFinder(root)
        finder.target = root.findViewById(id)
        return finder
    }

    fun view(): View = target

    fun setText(text: CharSequence?): ViewFinder {
        (target as android.widget.TextView).text = text
        return this
    }

    fun setTextRes(resId: Int): ViewFinder {
        (target as android.widget.TextView).setText(resId)
        return this
    }

    fun setImage(drawable: android.graphics.drawable.Drawable?): ViewFinder {
        (target as android.widget.ImageView).setImageDrawable(drawable)
        return this
    }

    fun setVisibility(visibility: Int): ViewFinder {
        target.visibility = visibility
        return this
    }

    fun setOnClickListener(listener: View.OnClickListener?): ViewFinder {
        target.setOnClickListener(listener)
        return this
    }

    fun setOnLongClickListener(listener: View.OnLongClickListener?): ViewFinder {
        target.setOnLongClickListener(listener)
        return this
    }
}
