/*
 * Wraps a presenter's root view and works out everything else from it on each call. It gives the
 * context, the hosting FragmentActivity found by unwrapping context wrappers, and from that
 * activity the lifecycle owner and its lifecycle-bound coroutine scope. Nothing is cached, so the
 * answers always follow the view's current context.
 */
package com.caldazo.walkr.presenter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * What a bind-world presenter reaches through its view: the context, the activity that shows the
 * view, and that activity's coroutine scope.
 */
public class PresenterContext {
    private final View rootView;

    public PresenterContext(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    /**
     * The activity the view's context wraps; null for a view built on the application context,
     * such as a window added to the WindowManager.
     */
    public FragmentActivity getActivity() {
        Context context = rootView.getContext();
        // Walks down the wrapper chain, because a view's context may be a themed wrapper around
        // the activity. The loop stops at the first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity when it owns a lifecycle, else null. */
    public LifecycleOwner getLifecycleOwner() {
        return getActivity();
    }

    /** Coroutines here end when the activity is destroyed. */
    public CoroutineScope getScope() {
        // The scope belongs to whatever activity getActivity() finds for the view.
        return LifecycleOwnerKt.getLifecycleScope(getActivity());
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }
}
