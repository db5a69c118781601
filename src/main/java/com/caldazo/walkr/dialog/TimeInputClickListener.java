/*
 * Click listener for a DialogTimeInput's two buttons. Kind 0 checks the hour and minute fields in
 * that order and shakes the first non-empty field that fails to parse as an integer, then stops.
 * It shakes both fields when both are empty, and otherwise dismisses the dialog. Any other kind
 * dismisses at once. The parsed numbers are thrown away; only whether parsing succeeds matters
 * here.
 */
package com.caldazo.walkr.dialog;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.caldazo.walkr.R;

public final class TimeInputClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogTimeInput dialog;

    public TimeInputClickListener(DialogTimeInput dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DialogTimeInput dialog = this.dialog;
                String hourInputString = dialog.getHourInput().getString();
                String minuteInputString = dialog.getMinuteInput().getString();
                // An empty field is skipped, so one filled field is enough to pass: hour "2" with
                // an empty minute reaches dismiss.
                if (hourInputString.length() > 0) {
                    try {
                        // Text such as "1a", or a value beyond the int range such as
                        // "99999999999", throws and is caught here.
                        Integer.parseInt(hourInputString);
                    } catch (Exception e) {
                        dialog.getHourInput().startAnimation(AnimationUtils.loadAnimation(dialog.getHourInput().getContext(), R.anim.shake));
                        return;
                    }
                }

                // Reached only when the hour text is empty or parsed without error.
                if (minuteInputString.length() > 0) {
                    try {
                        Integer.parseInt(minuteInputString);
                    } catch (Exception e) {
                        dialog.getMinuteInput().startAnimation(AnimationUtils.loadAnimation(dialog.getMinuteInput().getContext(), R.anim.shake));
                        return;
                    }
                }

                // Both fields empty counts as invalid, so both animate. Valid input closes the
                // dialog.
                if (hourInputString.length() == 0 && minuteInputString.length() == 0) {
                    dialog.getHourInput().startAnimation(AnimationUtils.loadAnimation(dialog.getHourInput().getContext(), R.anim.shake));
                    dialog.getMinuteInput().startAnimation(AnimationUtils.loadAnimation(dialog.getMinuteInput().getContext(), R.anim.shake));
                    return;
                }
                dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
        }
    }
}
