// Stand-in for Facebook's ad SDK: what every ad is.
package com.facebook.ads;

/**
 * It has no methods here, unlike the SDK's Ad, which declares destroy and others.
 */
public interface Ad {
}
