// Stand-in for AdMob (play-services-ads, not served here; an ad service): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here; AdMob's initialize sets up its SDK with the applicationCode given.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
