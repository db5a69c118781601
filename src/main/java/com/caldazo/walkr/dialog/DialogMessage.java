/*
 * Shows the message given at construction and gives each button a MessageButtonListener on this
 * dialog, kind 0 for cancel and 1 for OK.
 */
package com.caldazo.walkr.dialog;

import android.widget.TextView;

import com.caldazo.walkr.R;

/**
 * A message with a cancel and an OK button. The buttons only report to the callback; the callback
 * decides whether the dialog closes.
 */
public final class DialogMessage extends DialogBase {
    /**
     * Fixed at construction; bindViews writes it into the text view each time the view is built.
     */
    public final String message;
    /**
     * The mode the caller passes is kept as given; every mode shows the same layout.
     */
    public final int mode;
    public ActionCallback callback;

    public DialogMessage(String message, int mode) {
        this.message = message;
        this.mode = mode;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    public final void bindViews() {
        ((TextView) getRootView().findViewById(R.id.dialog_message_text)).setText(this.message);
        getRootView().findViewById(R.id.dialog_negative).setOnClickListener(new MessageButtonListener(this, 0));
        getRootView().findViewById(R.id.dialog_positive).setOnClickListener(new MessageButtonListener(this, 1));
    }
}
