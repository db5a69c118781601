/*
 * Keeps one item label's highlight in step with the owner's selectedIndex. updateSelection
 * compares the given index with selectedIndex and changes the label only when the owner's
 * highlighted flag disagrees. Repeated calls with the same index therefore neither redraw the
 * label nor notify again.
 */
package com.caldazo.walkr.view;

import android.view.View;

import app.task.SelectionState;

import com.caldazo.walkr.theme.ThemeTextView;

public final class SelectionHighlighter {
    public final SelectionOwner owner;

    public SelectionHighlighter(SelectionOwner owner) {
        this.owner = owner;
    }

    public final void updateSelection(int index) {
        SelectionOwner owner = this.owner;
        int selectedIndex = owner.selectedIndex;
        SelectionState state = owner.state;
        // Becoming selected sets colour mode 2, reports selectedIndex to state.listener and marks
        // the owner highlighted. Losing selection sets mode 5 without notifying anyone.
        if (index == selectedIndex && !owner.highlighted) {
            View itemView = owner.getItemView();
            state.getClass();
            ThemeTextView themeTextView = (ThemeTextView) itemView.findViewById(2131231025);
            themeTextView.setColorMode(2);
            state.listener.onSelected(selectedIndex);
            owner.highlighted = true;
        } else if (index != selectedIndex && owner.highlighted) {
            View itemView = owner.getItemView();
            state.getClass();
            ThemeTextView themeTextView = (ThemeTextView) itemView.findViewById(2131231025);
            themeTextView.setColorMode(5);
            owner.highlighted = false;
        }
    }
}
