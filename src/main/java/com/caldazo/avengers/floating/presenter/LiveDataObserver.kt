/*
 * Every observed value, null included, goes unchanged to the listener's invoke; kind is stored and
 * not read here.
 */
package com.caldazo.avengers.floating.presenter

import androidx.lifecycle.Observer
import listener.ActionListener

/**
 * Hands each LiveData value to a presenter's listener. kind names the observing site (8: a
 * presenter's observeLiveData).
 */
class LiveDataObserver(private val listener: ActionListener, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        listener.invoke(value)
    }
}
