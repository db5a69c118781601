/*
 * A grid layout manager that installs itself on the given RecyclerView when constructed. It sets a
 * MixedSpanSizeLookup, and it adds a global-layout listener that receives the span count and the
 * spacing values. isSpanEnabled returns false for every position.
 */
package com.caldazo.walkr.common;

import app.ads.LayoutAdjustListener;
import app.ads.MixedSpanSizeLookup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MixedLayoutManager extends GridLayoutManager {
    public MixedLayoutManager(RecyclerView recyclerView, int spanCount, int spacing, int topSpacing, int bottomSpacing) {
        super(recyclerView.getContext(), spanCount);
        setSpanSizeLookup(new MixedSpanSizeLookup(this, spanCount));
        recyclerView.setLayoutManager(this);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAdjustListener(recyclerView, spanCount, spacing, topSpacing, bottomSpacing));
    }

    public boolean isSpanEnabled(int position) {
        return false;
    }
}
