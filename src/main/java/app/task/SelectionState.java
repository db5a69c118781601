/*
 * Holds the one SelectionListener shared by a group of selectable items; the field is final, so a
 * group keeps the same listener for its whole life.
 */
package app.task;

import com.caldazo.walkr.view.SelectionListener;

/**
 * What a group of selectable items shares: the listener told when an item becomes highlighted.
 */
public final class SelectionState {
    public final SelectionListener listener;

    public SelectionState(SelectionListener listener) {
        this.listener = listener;
    }
}
