/*
 * Exposes a Chip to accessibility services as virtual views. getVisibleVirtualViews reports id 0
 * every time and adds id 1 only when chip.c() returns true, the chip's content drawable exists
 * with closeIconVisible set, and chip.w is non-null. populateNodeForVirtualView fills id 1 with a
 * content description, bounds from Chip.a(chip), a click action and the chip's enabled state;
 * every other id gets an empty description and Chip.N as bounds.
 */
package app.ui.chip;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import app.nodeinfo.NodeAction;
import app.nodeinfo.NodeInfo;
import app.touch.VirtualViewHelper;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }


    @Override
    public final void getVisibleVirtualViews(ArrayList virtualViewIds) {
        // virtual view 0 is the chip itself, 1 its close icon
        virtualViewIds.add(0);
        Rect rect = Chip.N;
        Chip chip = this.chip;
        if (chip.c()) {
            ChipContentDrawable chipDrawable = chip.g;
            boolean isCloseIconVisible = false;
            // The drawable can be null, so its flag is read only after the null check; a missing
            // drawable means no id 1.
            if (chipDrawable != null && chip.g.closeIconVisible) {
                isCloseIconVisible = true;
            }
            if (isCloseIconVisible && chip.w != null) {
                virtualViewIds.add(1);
            }
        }
    }

    @Override
    public final void populateNodeForVirtualView(int virtualViewId, NodeInfo node) {
        AccessibilityNodeInfo unwrap = node.info;
        CharSequence closeIconContentDescription;
        if (virtualViewId == 1) {
            CharSequence chipText;
            Chip chip = this.chip;
            // An explicit close icon description wins; only when it is null is one built from the
            // chip's text.
            closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                node.setContentDescription(closeIconContentDescription);
            } else {
                chipText = chip.getText();
                Context context = chip.getContext();
                CharSequence chipName = "";
                int closeIconTextResId = 2131624445;
                // Null or empty chip text leaves chipName empty, so the formatted string carries
                // no name and trim() removes any whitespace left at its ends.
                if (!TextUtils.isEmpty(chipText)) {
                    chipName = chipText;
                }
                closeIconContentDescription = context.getString(closeIconTextResId, new Object[]{chipName}).trim();
                node.setContentDescription(closeIconContentDescription);
            }
            unwrap.setBoundsInParent(Chip.a(chip));
            // Only id 1 gets the click action, and its enabled state mirrors chip.isEnabled() at
            // the moment the node is filled.
            node.addAction(NodeAction.ACTION_CLICK);
            node.info.setEnabled(chip.isEnabled());
            return;
        }
        node.setContentDescription("");
        unwrap.setBoundsInParent(Chip.N);
    }
}
