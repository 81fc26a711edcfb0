// Stand-in for Audience Network's ad.
package com.facebook.ads;

/**
 * Empty in this stub; Audience Network's Ad declares loadAd and destroy.
 */
public interface Ad {
}
