// Stand-in for AdMob's ad request: it carries nothing, since no ad server is asked.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The device id is dropped here; AdMob's builder records it so that the device gets test
         * ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
