/*
 * Presenter is a base class that binds to a view and ties LiveData observers and Flow collection
 * jobs to its `pContext`. It keeps them in `disposables` and `jobs` so that
 * `PresenterManager.unbindAll` can release and cancel them. `view` and `pContext` are lateinit, so
 * `PresenterManager.attach` must run before `bind` or either observe helper.
 */
package com.caldazo.walkr.presenter

import binding.LiveDataBinding
import model.BindEvent
import listener.ActionListener
import android.view.View
import androidx.lifecycle.LiveData
import com.caldazo.avengers.floating.presenter.LiveDataObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class Presenter {
    lateinit var view: View
    lateinit var pContext: PresenterContext
    val disposables = arrayListOf<LiveDataBinding>()
    val jobs = arrayListOf<Job>()

    /**
     * A fresh binding is added to `disposables` first, so `unbindAll` reaches it. `release()` runs
     * before `observe`, and the LiveData/observer pair is then recorded in the binding's
     * `entries`.
     */
    protected fun <T> observeLiveData(liveData: LiveData<T>, listener: (T) -> Unit) {
        val activity = pContext.activity
        val disposable = LiveDataBinding()
        disposables.add(disposable)
        val actionListener = ActionListener(listener, 6)
        val observer = LiveDataObserver(actionListener, 8)
        disposable.apply {
            release()
            // The observer is registered with `pContext.activity` as its lifecycle owner.
            liveData.observe(activity, observer)
            entries.add(Pair(liveData, observer))
        }
    }

    protected fun observeFlow(event: Flow<*>, listener: ActionListener) {
        val job = pContext.scope.launch {
            event.collect { listener.invoke(it) }
        }
        // The job is kept so that `unbindAll` can cancel the collection.
        jobs.add(job)
    }

    open fun onUnbind() {}

    /**
     * By default this only switches to `Dispatchers.IO` and returns. `PresenterManager.bindAll`
     * launches it after `bind`.
     */
    open suspend fun suspendBind() {
        withContext(Dispatchers.IO) {
        }
    }

    abstract fun bind(bindEvent: BindEvent?)
}
