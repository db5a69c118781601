package com.caldazo.walkr.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With no store app installed the click only closes the dialog.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                this.dialog.dismissAllowingStateLoss();
                return;
            default:
                this.dialog.dismissAllowingStateLoss();
        }
    }
}
