// Stand-in for AdMob's banner: a plain grey box as high as its size; loading shows a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Sets the view's height from the size here, and may be called again; AdMob's AdView measures
     * itself and throws IllegalStateException when a size is set a second time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
    }

    /**
     * Does nothing here, so no load is ever reported; AdMob's loadAd requests an ad and reports
     * through the AdListener, which this stub has no setter for.
     */
    public void loadAd(AdRequest request) {
    }
}
