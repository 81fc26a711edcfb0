// Stand-in for Audience Network's interstitial: a blank ad loads later, on the main thread, and
// showing it is logged and reported as displayed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Succeeds on the next main-loop turn without any request and never reports onError; the
        // placement id only shows up in the log line of show().
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdLoaded(this);
        });
    }

    /**
     * Returns nothing and shows no screen here, even before a load, whereas Audience Network's
     * show() returns a boolean that is false when no ad is loaded; nothing here ever calls
     * onInterstitialDismissed.
     */
    public void show() {
        Log.i("InterstitialAd", "Audience Network interstitial shown: " + placementId);
        if (adListener != null) adListener.onInterstitialDisplayed(this);
    }
}
