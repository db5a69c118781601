/*
 * Runnable that calls show() on the held PopMenu for kind 0 and dismiss() for any other kind, so
 * either step can be handed to anything that accepts a Runnable.
 */
package com.caldazo.walkr.popup;

public final class PopDismissTask implements Runnable {
    public final int kind;
    public final PopMenu menu;

    public PopDismissTask(PopMenu menu, int kind) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public final void run() {
        PopBase myself = this.menu;

        switch (this.kind) {
            case 0:
                myself.show();
                return;
            default:
                myself.dismiss();
        }
    }
}
