// Stand-in for Facebook's InterstitialAd: a load fails as with no ad service, so show is never reached
// through onAdLoaded and does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    private AdListener adListener;

    /**
     * Both arguments are ignored in this stub, while the real class keeps the placement ID for its
     * request.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        reportNoFill(this, adListener);
    }

    public void show() {
    }

    /** Reports the failure later on the main thread, never inside the loadAd call. */
    static void reportNoFill(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
