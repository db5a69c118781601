/*
 * Wires the two buttons to TimeInputClickListener. The hour and minute fields are exposed through
 * lazy getters that take each field from an EditTextProvider and cache it.
 */
package com.caldazo.walkr.dialog;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeEditText;

/**
 * Hour and minute fields with a cancel and an OK button; the OK button checks the fields.
 */
public final class DialogTimeInput extends DialogBase {
    private ThemeEditText hourInput;
    private ThemeEditText minuteInput;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_time_input;
    }

    /**
     * The first call runs EditTextProvider kind 0 and keeps its result; later calls reuse it while
     * it is non-null.
     */
    public final ThemeEditText getHourInput() {
        if (this.hourInput == null) {
            this.hourInput = (ThemeEditText) new EditTextProvider(this, 0).invoke();
        }
        return this.hourInput;
    }

    /**
     * Same caching as the hour getter, with provider kind 1.
     */
    public final ThemeEditText getMinuteInput() {
        if (this.minuteInput == null) {
            this.minuteInput = (ThemeEditText) new EditTextProvider(this, 1).invoke();
        }
        return this.minuteInput;
    }

    @Override
    public final void bindViews() {
        // Here the OK button gets kind 0 and the cancel button kind 1.
        getRootView().findViewById(R.id.dialog_positive).setOnClickListener(new TimeInputClickListener(this, 0));
        getRootView().findViewById(R.id.dialog_negative).setOnClickListener(new TimeInputClickListener(this, 1));
    }
}
