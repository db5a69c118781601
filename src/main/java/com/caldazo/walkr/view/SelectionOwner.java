package com.caldazo.walkr.view;

import android.view.View;

import app.task.SelectionState;

/**
 * One selectable item for SelectionHighlighter: its view (whose text has the id
 * selection_item_text), its index, the shared state, and whether it is highlighted now.
 */
public class SelectionOwner {
    public final View itemView;
    public final int selectedIndex;
    public final SelectionState state;
    public boolean highlighted;

    public SelectionOwner(View itemView, int selectedIndex, SelectionState state) {
        this.itemView = itemView;
        this.selectedIndex = selectedIndex;
        this.state = state;
    }

    public View getItemView() {
        return itemView;
    }
}
