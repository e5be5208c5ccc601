// Stand-in for Facebook's ad SDK: the banner size that the app asks for.
package com.facebook.ads;

public enum AdSize {
    /**
     * This is the only size here; the SDK also offers BANNER_HEIGHT_90 and RECTANGLE_HEIGHT_250.
     */
    BANNER_HEIGHT_50
}
