/*
 * Turns a plain callback into a FlowCollector; emit calls observer with each value and never reads
 * kind.
 */
package com.caldazo.walkr.base

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value a flow emits to the observer. Kind 9 serves shared flows and kind 10 state
 * flows; both pass the value on unchanged.
 */
class ObserverWrapper<T>(val observer: (T) -> Unit, val kind: Int) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        observer(value)
    }
}
