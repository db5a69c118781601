/*
 * A rating dialog whose bindViews attaches a RateButtonListener for this dialog to each of two
 * buttons: kind 0 on one and kind 1 on the other.
 */
package com.caldazo.walkr.dialog;

import android.view.View;

public final class DialogRate extends DialogBase {
    @Override
    public final int getLayoutId() {
        return 2131427450;
    }

    @Override
    public final void bindViews() {
        View rateButton = this.getRootView().findViewById(2131230893);
        rateButton.setOnClickListener(new RateButtonListener(this, 0));
        View cancelButton = this.getRootView().findViewById(2131230900);
        cancelButton.setOnClickListener(new RateButtonListener(this, 1));
    }

    public DialogRate() {
    }
}
