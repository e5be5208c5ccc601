// Stand-in for Google Mobile Ads' banner AdView: a view for layouts whose loadAd shows a plain
// placeholder word instead of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * In this stub the view is a TextView, while the real AdView is a ViewGroup.
 */
public final class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
