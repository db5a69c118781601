/*
 * Routes a chip's checked-state changes first to its group and then to the chip's own listener.
 * When chip.y is set, it is cast to TaggedDispatcher and its target to CheckGroup, so any other
 * type there throws ClassCastException. chip.x, if non-null, receives the event afterwards whether
 * or not the group changed.
 */
package app.ui.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.e_2;

import app.dispatch.TaggedDispatcher;
import app.selection.CheckGroup;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Chip chip = this.chip;
        e_2 chipState = chip.y;
        if (chipState != null) {
            TaggedDispatcher state = (TaggedDispatcher) chipState;
            CheckGroup checkable = (CheckGroup) state.target;

            final boolean didChange;
            if (isChecked) {
                didChange = (checkable).check(chip);
            } else
                didChange = (checkable).uncheck(chip, (checkable).selectionRequired);

            // Both check and uncheck (which also gets the group's selectionRequired flag) return
            // whether the group changed; notifyCheckedChanged runs only then.
            if (didChange)
                checkable.notifyCheckedChanged();
        }

        final CompoundButton.OnCheckedChangeListener checkedListener = chip.x;
        if (checkedListener != null)
            checkedListener.onCheckedChanged(buttonView, isChecked);
    }
}
