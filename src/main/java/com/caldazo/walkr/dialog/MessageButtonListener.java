/*
 * Click listener for a DialogMessage's buttons. Kind 0 calls the dialog's callback as onNegative,
 * and any other kind calls it as onPositive. A null callback makes the click do nothing.
 */
package com.caldazo.walkr.dialog;

import android.view.View;

public final class MessageButtonListener implements View.OnClickListener {
    public final int kind;
    public final DialogMessage dialog;

    public MessageButtonListener(DialogMessage dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The callback is fetched when the click happens, so a callback assigned after this
        // listener is created is still used.
        switch (this.kind) {
            case 0:
                ActionCallback callback = this.dialog.callback;
                if (callback != null) {
                    callback.onNegative();
                }
                return;
            default:
                ActionCallback callback1 = this.dialog.callback;
                if (callback1 != null) {
                    callback1.onPositive();
                }
        }
    }
}
