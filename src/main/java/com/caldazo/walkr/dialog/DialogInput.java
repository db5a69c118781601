/*
 * Binds the text field into inputView and hands both buttons an InputButtonListener on this
 * dialog.
 */
package com.caldazo.walkr.dialog;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeEditText;

/**
 * A text field with a cancel and an OK button. The buttons only report to the callback, which
 * reads inputView and decides whether the dialog closes.
 */
public final class DialogInput extends DialogBase {
    public ActionCallback callback;
    public ThemeEditText inputView;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public final void bindViews() {
        // Assigned in bindViews, so inputView is null until the view exists and is replaced by the
        // new field each time the view is rebuilt.
        this.inputView = (ThemeEditText) getRootView().findViewById(R.id.dialog_input_edit);
        getRootView().findViewById(R.id.dialog_negative).setOnClickListener(new InputButtonListener(this, 0));
        getRootView().findViewById(R.id.dialog_positive).setOnClickListener(new InputButtonListener(this, 1));
    }
}
