/*
 * Attaches presenters to a standalone view or its descendants and binds them all to one model,
 * through chainable calls. Presenters must be added before setModel, which binds only those
 * already in the list. When the root view leaves the window every presenter is unbound.
 */
package binder

import android.view.View
import model.CardModel
import presenter.Presenter

/**
 * Binds presenters to one view (or to views below it by id) outside a list, and hands them a
 * model.
 */
class PresenterBinder(private val view: View) {
    private val presenters = mutableListOf<Presenter>()

    init {
        // The presenters are unbound when their view leaves the window, as when the fragment's
        // view is destroyed, so their listeners do not outlive the screen.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                // Nothing binds again on reattach; a view added back needs setModel called again.
                presenters.forEach { it.performUnbind() }
            }
        })
    }

    fun addPresenter(presenter: Presenter): PresenterBinder {
        presenter.attach(view)
        presenters.add(presenter)
        return this
    }

    fun addPresenter(id: Int, presenter: Presenter): PresenterBinder {
        // The id must name a view under view, since whatever findViewById returns is passed to
        // attach as it is.
        presenter.attach(view.findViewById(id))
        presenters.add(presenter)
        return this
    }

    fun setModel(model: CardModel?): PresenterBinder {
        // A view outside a list may be bound without a model of its own.
        for (presenter in presenters) {
            // With a null model each presenter gets its own new CardModel(0).
            presenter.performBind(model ?: CardModel(0))
        }
        return this
    }
}
