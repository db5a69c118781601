/*
 * Collects LiveData and observer pairs so they can be removed together. Callers add to entries
 * themselves; release removes each observer and empties the list, so a second release does
 * nothing.
 */
package binding

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * The LiveData observers one presenter or sheet added; release removes them all.
 */
class LiveDataBinding {
    val entries = arrayListOf<Pair<LiveData<*>, Observer<*>>>()

    @Suppress("UNCHECKED_CAST")
    fun release() {
        // The casts only widen the types for removeObserver; each observer is removed from the
        // LiveData it was paired with.
        entries.forEach { (liveData, observer) -> (liveData as LiveData<Any?>).removeObserver(observer as Observer<Any?>) }
        entries.clear()
    }
}
