/*
 * Action that returns one of a DialogTimeInput's two ThemeEditText fields: kind 0 returns one id's
 * view and any other kind returns the other's. The lookup runs on every invoke, so the dialog's
 * root view must exist by then.
 */
package com.caldazo.walkr.dialog;

import com.caldazo.walkr.theme.ThemeEditText;

import function.Action;

public final class EditTextProvider implements Action {
    public final int kind;
    public final DialogTimeInput dialog;

    public EditTextProvider(DialogTimeInput dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ThemeEditText) this.dialog.getRootView().findViewById(2131231199);
            default:
                return (ThemeEditText) this.dialog.getRootView().findViewById(2131231327);
        }
    }
}
