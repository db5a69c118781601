/*
 * Receives the index of an item that has just become selected.
 */
package com.caldazo.walkr.view;

public interface SelectionListener {
    void onSelected(int index);
}
