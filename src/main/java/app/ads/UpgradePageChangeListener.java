/*
 * ViewPager listener that drives an UpgradeActivity's page indicators. A drag clears every pending
 * task on the activity's handler, and each page selection records the page in the activity and
 * recolors the ThemeCircleLayout list so only the one matching the page, wrapped by the screenshot
 * count, gets mode 5.
 */
package app.ads;

import androidx.viewpager.widget.ViewPager;

import com.caldazo.avengers.activity.UpgradeActivity;
import com.caldazo.walkr.common.UpgradeModel;
import com.caldazo.walkr.theme.ThemeCircleLayout;

import java.util.ArrayList;

public final class UpgradePageChangeListener implements ViewPager.OnPageChangeListener {
    public final UpgradeActivity activity;
    public final ArrayList layouts;
    public final UpgradeModel model;

    public UpgradePageChangeListener(UpgradeActivity activity, ArrayList layouts, UpgradeModel model) {
        this.activity = activity;
        this.layouts = layouts;
        this.model = model;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // A null token makes removeCallbacksAndMessages drop all queued callbacks and
            // messages, so nothing posted earlier runs once the user drags.
            this.activity.handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.currentPage = position;
        int index = 0;

        for (Object element : this.layouts) {
            var layout = (ThemeCircleLayout) element;
            // index is compared before it increments; with 3 screenshots and position 4, 4 % 3 = 1
            // selects the second layout. An empty screenshot list throws ArithmeticException here.
            if (index++ == position % this.model.getScreenshots().size()) {
                layout.setColorMode(5);
            } else {
                layout.setColorMode(1);
            }
        }
    }
}
