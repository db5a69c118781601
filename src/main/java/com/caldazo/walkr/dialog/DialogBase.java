/*
 * Gives dialog fragments one lifecycle: onCreate drops the title and onCreateView inflates the
 * subclass layout. onViewCreated then calls bindViews, so subclasses wire their views through
 * getRootView. onStart clears the window background once the dialog exists.
 */
package com.caldazo.walkr.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog fragment that inflates getLayoutId() and hands the views to bindViews once they exist.
 * The layout draws its own card, so the window itself is transparent and has no title.
 */
public abstract class DialogBase extends DialogFragment {
    /**
     * Set in onCreateView and null before it, so getRootView is only usable from bindViews onward.
     */
    private View rootView;

    public abstract int getLayoutId();

    public abstract void bindViews();

    public final View getRootView() {
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflated into a frame, so that the layout keeps its own width in the dialog's window
        this.rootView = inflater.inflate(getLayoutId(), new FrameLayout(inflater.getContext()), true);
        // With attachToRoot true, inflate returns the wrapping FrameLayout, so rootView is that
        // frame and findViewById searches the subclass layout inside it.
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog and getWindow can both be null, so the background is set only when a window
        // exists.
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the dialog over the activity, tagged with its class name.
     */
    public void show(FragmentActivity activity) {
        // Two dialogs of the same class share this tag.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
