// Stand-in for AdMob's interstitial: a blank ad loads at once, on the main thread, and showing it is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads even when no ad unit id has been set, where AdMob's loadAd throws
     * IllegalStateException; a listener in place by the next main-loop turn gets onAdLoaded.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    /**
     * Only logs here; AdMob shows a full-screen ad and calls onAdOpened and onAdClosed, which this
     * AdListener lacks.
     */
    public void show() {
        Log.i("InterstitialAd", "AdMob interstitial shown: " + adUnitId);
    }
}
