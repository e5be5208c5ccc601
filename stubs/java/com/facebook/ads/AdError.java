// Stand-in for Facebook's ad SDK: the error that every load reports here, as no ad service is reachable.
package com.facebook.ads;

public final class AdError {
    /**
     * NO_FILL is package-private here but public in the SDK, and this AdError has no code or
     * message.
     */
    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
