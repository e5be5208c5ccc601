// Stand-in for Facebook's banner AdView: an empty view whose load fails as with no ad service.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * It requests nothing, unlike the SDK, and only calls InterstitialAd.reportNoFill.
     */
    public void loadAd() {
        InterstitialAd.reportNoFill(this, adListener);
    }
}
