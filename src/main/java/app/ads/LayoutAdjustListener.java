/*
 * A one-shot global-layout listener: on the first layout pass it removes itself, then sets the
 * list's padding and turns off clipping to padding so rows can scroll through the padded edges. It
 * acts only once added to the RecyclerView's ViewTreeObserver.
 */
package app.ads;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads a grid list once it is first laid out: spacing at both sides, topSpacing above and
 * bottomSpacing below the rows (a negative bottomSpacing keeps the list's own bottom padding).
 */
public final class LayoutAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView recyclerView;
    public final int spanCount;
    public final int spacing;
    public final int topSpacing;
    public final int bottomSpacing;

    public LayoutAdjustListener(RecyclerView recyclerView, int spanCount, int spacing, int topSpacing, int bottomSpacing) {
        this.recyclerView = recyclerView;
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes, such as on scroll or resize, do not pad again.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Example: bottomSpacing -1 with a current bottom padding of 24 px keeps 24; bottomSpacing
        // 0 sets it to 0.
        int bottom = bottomSpacing < 0 ? recyclerView.getPaddingBottom() : bottomSpacing;
        recyclerView.setPadding(spacing, topSpacing, spacing, bottom);
        recyclerView.setClipToPadding(false);
    }
}
