/*
 * Adds the caller's contentView into the layout's container and gives each button a
 * CustomButtonListener bound to this dialog.
 */
package com.caldazo.walkr.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.caldazo.walkr.R;

/**
 * Shows contentView above a cancel and an OK button. Set contentView before showing; the buttons
 * only report to the callback.
 */
public final class DialogCustom extends DialogBase {
    public ActionCallback callback;
    public View contentView;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_custom;
    }

    @Override
    public final void bindViews() {
        // addView rejects a view that already has a parent, so a contentView can be placed once.
        if (this.contentView != null) {
            ((ViewGroup) getRootView().findViewById(R.id.dialog_custom_container)).addView(this.contentView);
        }
        // Kind 0 marks the cancel button and kind 1 the OK button.
        getRootView().findViewById(R.id.dialog_negative).setOnClickListener(new CustomButtonListener(this, 0));
        getRootView().findViewById(R.id.dialog_positive).setOnClickListener(new CustomButtonListener(this, 1));
    }
}
