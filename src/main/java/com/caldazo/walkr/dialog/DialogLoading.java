/*
 * A loading dialog whose bindViews looks up its views, then fills in the message, title and
 * subtitle. It hides the title and subtitle views when their strings are empty and starts the jump
 * animation. The cancel button gets a click listener but ends up invisible, and touching outside
 * the dialog does not close it. The constructor starts all three strings empty, so a dialog shown
 * without setting them shows only the loader. Each view is null-checked before use, so a layout
 * that lacks one of these ids skips that step instead of throwing.
 */
package com.caldazo.walkr.dialog;

import android.app.Dialog;
import android.view.View;

import app.click.ViewActionListener;

import com.caldazo.walkr.theme.ThemeLoadingJumpView;
import com.caldazo.walkr.theme.ThemeTextView;

public final class DialogLoading extends DialogBase {
    public final String message;
    public String subtitle;
    public View cancelButton;
    public ThemeTextView messageView;
    public ThemeTextView titleView;
    public String title;
    public ThemeLoadingJumpView loadingView;
    public ThemeTextView subtitleView;

    @Override
    public final int getLayoutId() {
        return 2131427448;
    }

    @Override
    public final void bindViews() {
        this.loadingView = (ThemeLoadingJumpView) this.getRootView().findViewById(2131231270);
        this.cancelButton = this.getRootView().findViewById(2131230992);
        this.titleView = (ThemeTextView) this.getRootView().findViewById(2131231043);
        this.subtitleView = (ThemeTextView) this.getRootView().findViewById(2131231042);
        this.messageView = (ThemeTextView) this.getRootView().findViewById(2131230994);
        CharSequence message = this.message;
        // An empty message leaves the message view with whatever text the layout gives it, because
        // nothing is set.
        if (message.length() > 0) {
            ThemeTextView themeTextView = this.messageView;
            if (themeTextView != null) {
                themeTextView.setText(message);
            }
        }

        // A non-empty title is set and shown. An empty title hides the view with GONE, so the view
        // takes no space in the layout.
        if (this.title.length() > 0) {
            ThemeTextView titleView = this.titleView;
            if (titleView != null) {
                titleView.setText(this.title);
            }

            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
        } else {
            ThemeTextView view = this.titleView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        // Same rule as the title: text and VISIBLE when non-empty, otherwise GONE.
        if (this.subtitle.length() > 0) {
            ThemeTextView subtitleView = this.subtitleView;
            if (subtitleView != null) {
                subtitleView.setText(this.subtitle);
            }

            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
            }
        } else {
            ThemeTextView subtitleView = this.subtitleView;
            if (subtitleView != null) {
                subtitleView.setVisibility(View.GONE);
            }
        }

        View cancelButton = this.cancelButton;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ViewActionListener(this, 20));
        }

        ThemeLoadingJumpView loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.startLoading();
        }

        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }

        // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the surrounding views
        // do not shift.
        if (cancelButton != null) {
            cancelButton.setVisibility(View.INVISIBLE);
        }

        if (loadingView != null) {
            loadingView.startLoading();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public DialogLoading() {
        this.message = "";
        this.title = "";
        this.subtitle = "";
    }
}
