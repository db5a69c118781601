/*
 * Handles both buttons of the rate dialog, choosing the action by the kind given at construction
 * and always closing the dialog afterwards.
 */
package com.caldazo.walkr.dialog;

import android.content.Context;
import android.view.View;

import com.caldazo.walkr.util.PendingIntentUtil;

/**
 * Kind 0 opens the app's store page and closes the dialog; any other kind only closes it.
 */
public final class RateButtonListener implements View.OnClickListener {
    public final int kind;
    public final DialogRate dialog;

    public RateButtonListener(DialogRate dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Context context = view.getContext();
                // With neither a store app nor a browser installed the click only closes the dialog.
                try {
                    PendingIntentUtil.gotoGooglePlay(context, context.getPackageName());
                } catch (Exception e) {
                }
                // Reached whether or not the store opened, since the catch drops the exception;
                // dismissAllowingStateLoss does not throw when the click lands after the activity
                // saved its state.
                this.dialog.dismissAllowingStateLoss();
                return;
            default:
                this.dialog.dismissAllowingStateLoss();
        }
    }
}
