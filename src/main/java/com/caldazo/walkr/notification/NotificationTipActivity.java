/*
 * An activity whose initViews attaches an ItemClickListener to each of six views. Each listener
 * gets this activity and an index from 0 to 5, so one listener class can tell the views apart.
 * getNotificationId computes its value with DimenUtil each time it is called.
 */
package com.caldazo.walkr.notification;

import android.view.View;

import tip.ItemClickListener;
import app.presenter.factory.DimenUtil;

import com.caldazo.walkr.base.SwipeActivity;

public final class NotificationTipActivity extends SwipeActivity {
    public final int getNotificationId() {
        // The id comes from DimenUtil.applyDimension with arguments 1 and 60, not from DEFAULT_ID.
        return DimenUtil.applyDimension(1, 60);
    }

    @Override
    public final void initViews() {
        // The index each view receives follows the order of these calls, not the order of the view
        // ids. Swapping two lines changes which index a tap reports.
        View tile1Check = this.findViewById(2131231714);
        tile1Check.setOnClickListener(new ItemClickListener(this, 0));
        View tile2Check = this.findViewById(2131231718);
        tile2Check.setOnClickListener(new ItemClickListener(this, 1));
        View tile3Check = this.findViewById(2131231712);
        tile3Check.setOnClickListener(new ItemClickListener(this, 2));
        View tile4Check = this.findViewById(2131231715);
        tile4Check.setOnClickListener(new ItemClickListener(this, 3));
        View tile5Check = this.findViewById(2131231713);
        tile5Check.setOnClickListener(new ItemClickListener(this, 4));
        View tile6Check = this.findViewById(2131231719);
        tile6Check.setOnClickListener(new ItemClickListener(this, 5));
    }

    @Override
    public final int getLayoutId() {
        return 2131427370;
    }

    public NotificationTipActivity() {
    }

    public static final int DEFAULT_ID = 0;
}
