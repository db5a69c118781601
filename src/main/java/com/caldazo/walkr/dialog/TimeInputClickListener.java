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
                DialogTimeInput dialog5 = this.dialog;
                String hourInputString = dialog5.getHourInput().getString();
                String minuteInputString = dialog5.getMinuteInput().getString();
                // An empty field passes here. A non-empty one must parse as an int: "-5" passes,
                // but "1.5" or a value above 2147483647 fails, and only that field plays the error
                // animation before returning.
                if (hourInputString.length() > 0) {
                    try {
                        Integer.parseInt(hourInputString);
                    } catch (Exception e) {
                        dialog5.getHourInput().startAnimation(AnimationUtils.loadAnimation(dialog5.getHourInput().getContext(), R.anim.shake));
                        return;
                    }
                }

                if (minuteInputString.length() > 0) {
                    try {
                        Integer.parseInt(minuteInputString);
                    } catch (Exception e) {
                        dialog5.getMinuteInput().startAnimation(AnimationUtils.loadAnimation(dialog5.getMinuteInput().getContext(), R.anim.shake));
                        return;
                    }
                }

                // Both fields empty counts as invalid, so both animate. Valid input closes the
                // dialog.
                if (hourInputString.length() == 0 && minuteInputString.length() == 0) {
                    dialog5.getHourInput().startAnimation(AnimationUtils.loadAnimation(dialog5.getHourInput().getContext(), R.anim.shake));
                    dialog5.getMinuteInput().startAnimation(AnimationUtils.loadAnimation(dialog5.getMinuteInput().getContext(), R.anim.shake));
                    return;
                }
                dialog5.dismiss();
                return;
            default:
                this.dialog.getClass();
                this.dialog.dismiss();
        }
    }
}
