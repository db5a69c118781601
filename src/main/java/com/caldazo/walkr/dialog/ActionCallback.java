/*
 * Two-method callback that the dialog button listeners call for a negative click or a positive
 * click.
 */
package com.caldazo.walkr.dialog;

public interface ActionCallback {
    void onNegative();

    void onPositive();
}
