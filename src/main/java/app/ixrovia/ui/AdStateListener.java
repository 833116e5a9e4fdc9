/*
 * Banner-ad listener that, when an ad is closed, sets the shared AppFlags.adsHidden flag to true.
 * LogListFragment reads that flag on resume and hides its banner.
 */
package app.ixrovia.ui;

import com.google.android.gms.ads.AdListener;

import common.AppFlags;

public final class AdStateListener extends AdListener {
    public final int variant;

    public AdStateListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onAdClosed() {
        // Every branch, including default, makes the same assignment, so the variant given to the
        // constructor does not change the result.
        switch (this.variant) {
            case 0:
                AppFlags.adsHidden = true;
                return;
            case 1:
                AppFlags.adsHidden = true;
                return;
            case 2:
                AppFlags.adsHidden = true;
                return;
            case 3:
                AppFlags.adsHidden = true;
                return;
            default:
                AppFlags.adsHidden = true;
                return;
        }
    }
}
