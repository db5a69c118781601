/*
 * Runnable that makes the given UpgradeActivity scroll to its next page when run; mode, fixed at
 * construction, selects a switch branch, and both branches make that call.
 */
package app.ads;

import com.caldazo.avengers.activity.UpgradeActivity;

public final class UpgradeActivityRunnable implements Runnable {

    public final int mode;
    public final UpgradeActivity activity;

    public UpgradeActivityRunnable(UpgradeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.scrollToNextPage();
                return;
            default:
                this.activity.scrollToNextPage();
                return;
        }

    }

}
