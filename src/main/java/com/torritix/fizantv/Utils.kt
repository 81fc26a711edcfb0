/*
 * Holds the ad settings from remote config in process-wide mutable statics.
 */
package com.torritix.fizantv

class Utils {
    companion object {
        var bannerAdUnit: String? = null
        var interstitialAdUnit: String? = null
        var admobBannerAdUnit: String? = null
        var admobInterstitialAdUnit: String? = null
        var isAdmob: Boolean = false
    }
}
