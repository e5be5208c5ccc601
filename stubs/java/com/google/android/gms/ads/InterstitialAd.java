// Stand-in for Google Mobile Ads' InterstitialAd: with no ad service a load never completes, so
// isLoaded stays false, no listener is ever called and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * This stub checks nothing here, while the real class throws IllegalStateException if loadAd
     * is called before an ad unit ID is set.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
