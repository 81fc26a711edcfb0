// Stand-in for Audience Network (its SDK's code is a dex no JVM runs; an ad service): initialising does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here; Audience Network's initialize starts its SDK before ads load.
     */
    public static void initialize(Context context) {
    }
}
