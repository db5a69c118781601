/*
 * Span-size rule for a GridLayoutManager: positions the MixedLayoutManager reports as span-enabled
 * take spanSize cells, every other position one.
 */
package app.ads;

import com.caldazo.walkr.common.MixedLayoutManager;

import androidx.recyclerview.widget.GridLayoutManager;

public final class MixedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MixedLayoutManager manager;
    public final int spanSize;

    public MixedSpanSizeLookup(MixedLayoutManager manager, int spanSize) {
        this.manager = manager;
        this.spanSize = spanSize;
    }

    @Override
    public final int getSpanSize(int position) {
        // With spanSize 3, an enabled position gets 3, any other 1.
        return this.manager.isSpanEnabled(position) ? this.spanSize : 1;
    }
}
