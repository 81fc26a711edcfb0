// Stand-in for Audience Network's banner: a plain grey box as high as its size; a blank ad loads
// later, on the main thread, through the listener set by then.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    private AdListener adListener;

    /**
     * placementId is ignored here, so any id loads; Audience Network sends the id with its ad
     * request and reports onError for an invalid one.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.GRAY);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Always succeeds on the next main-loop turn without any request, so a listener set after
        // loadAd but before that turn still gets onAdLoaded; onError, onAdClicked and
        // onLoggingImpression are never called here.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdLoaded(this);
        });
    }
}
