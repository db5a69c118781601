/*
 * PresenterManager attaches presenters to one row view and binds or unbinds them together.
 * `attach` gives each presenter the view and a new `PresenterContext`, and groups it. `bindAll`
 * runs every `bind`, then launches `suspendBind` when the lifecycle check passes. `unbindAll`
 * releases every binding and job the presenters recorded.
 */
package com.caldazo.walkr.presenter

import model.BindEvent
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch

class PresenterManager(private val view: View) {
    /**
     * Only key 0 is ever written. It holds one `PresenterGroup`, so every presenter ends up in
     * that single group in attach order.
     */
    private val presenters = SparseArray<Any>()

    /** The row view the presenters are attached to. */
    val itemView: View
        get() = view

    /**
     * A new `PresenterContext` is built per presenter, even though each one gets the same view.
     */
    fun attach(presenter: Presenter) {
        presenter.view = view
        presenter.pContext = PresenterContext(view)
        val group = presenters[0] as PresenterGroup?
        if (group == null) {
            // The first attach creates the group. Later attaches append to it, and attaching the
            // same presenter twice adds it twice.
            presenters.put(0, PresenterGroup(presenter))
        } else {
            group.items.add(presenter)
        }
    }

    fun bindAll(bindEvent: BindEvent?) {
        for (i in 0 until presenters.size()) {
            // The cast succeeds because `attach` is the only writer and it stores only
            // `PresenterGroup` values.
            val group = presenters.valueAt(i) as PresenterGroup
            for (presenter in group.items) {
                presenter.bind(bindEvent)
                // suspendBind is launched only when the context's lifecycleOwner is a LifecycleOwner.
                // Otherwise only the synchronous bind runs.
                if (presenter.pContext.lifecycleOwner is LifecycleOwner) {
                    presenter.pContext.scope.launch {
                        presenter.suspendBind()
                    }
                }
            }
        }
    }

    /**
     * Each presenter's lists are cleared after release and cancel, so a later bind starts empty
     * and a second `unbindAll` repeats nothing. `onUnbind` runs last.
     */
    fun unbindAll() {
        for (i in 0 until presenters.size()) {
            val group = presenters.valueAt(i) as PresenterGroup
            for (presenter in group.items) {
                presenter.apply {
                    disposables.forEach { it.release() }
                    disposables.clear()
                    jobs.forEach { it.cancel() }
                    jobs.clear()
                    onUnbind()
                }
            }
        }
    }
}
