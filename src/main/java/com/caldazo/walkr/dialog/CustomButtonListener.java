/*
 * Click listener for a DialogCustom's buttons. Kind 0 forwards the click to the dialog's callback
 * as onNegative, and any other kind forwards it as onPositive. When no callback is set, nothing
 * happens.
 */
package com.caldazo.walkr.dialog;

import android.view.View;

public final class CustomButtonListener implements View.OnClickListener {
    public final int kind;
    public final DialogCustom dialog;

    public CustomButtonListener(DialogCustom dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, so a callback set after this listener is attached
        // still receives the click.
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
