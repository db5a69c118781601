/*
 * Keeps a ChipGroup's CheckGroup, chipGroup.x, in step with the Chip children added to or removed
 * from that group, then passes every event to an optional delegate. On add, a chip is registered
 * in members under its id, checked in the group if it already is, and given a TaggedDispatcher
 * tagged 28 as its internal checked listener; on remove, that listener is cleared and the id
 * leaves members and checkedIds.
 */
package app.ui.chip;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.dispatch.TaggedDispatcher;
import app.selection.CheckGroup;

import java.util.HashMap;
import java.util.HashSet;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Set from outside this class; when non-null it receives each add and remove after the group's
     * bookkeeping, including events for non-Chip children.
     */
    public ViewGroup.OnHierarchyChangeListener delegate;
    public final ChipGroup chipGroup;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        final ChipGroup chipGroup = this.chipGroup;
        if (parent == chipGroup && child instanceof Chip) {
            // -1 is View.NO_ID; a generated id gives the chip a key in members, where a repeated
            // id would overwrite the earlier chip's entry.
            if (child.getId() == -1) {
                child.setId(View.generateViewId());
            }
            final CheckGroup state = chipGroup.x;
            ((HashMap) (state).members).put(((Chip) child).getId(), (Chip) child);
            if (((Chip) child).isChecked()) {
                state.check((Chip) child);
            }
            ((Chip) child).setInternalOnCheckedChangeListener(new TaggedDispatcher(state, 28));
        }
        final ViewGroup.OnHierarchyChangeListener _delegate = this.delegate;
        if (_delegate != null) {
            _delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        final ChipGroup chipGroup = this.chipGroup;
        if (parent == chipGroup && child instanceof Chip) {
            final CheckGroup state = chipGroup.x;
            ((Chip) child).setInternalOnCheckedChangeListener(null);
            ((HashMap) (state).members).remove(((Integer) ((Chip) child).getId()));
            ((HashSet) (state).checkedIds).remove(((Chip) child).getId());
        }

        final ViewGroup.OnHierarchyChangeListener _delegate = this.delegate;
        if (_delegate != null) {
            _delegate.onChildViewRemoved(parent, child);
        }
    }
}
