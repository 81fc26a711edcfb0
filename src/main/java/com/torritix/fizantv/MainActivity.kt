/*
 * Shows a channel list built from a JSON array carried by the launching intent. A banner ad is
 * placed in the ad container, and an interstitial is requested each time a channel is tapped.
 * Utils.isAdmob decides which ad network serves both the banner and the interstitial. Taps reach
 * this activity through the OnChannelClicked callback from ListAdapter, which then also opens the
 * player. Pressing back shows a rating dialog whose exit callback ends the activity.
 */
package com.torritix.fizantv

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.torritix.fizantv.Utilities.RatingDialog
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONArray
import org.json.JSONException

class MainActivity : AppCompatActivity(), OnChannelClicked {
    /**
     * These three ad objects are created in onCreate; they are null only before it runs.
     */
    private var audienceNetworkInterstitialAd: com.facebook.ads.InterstitialAd? = null
    private var admobInterstitialAd: InterstitialAd? = null
    private var admobBannerAdView: AdView? = null

    /**
     * parseJSON fills this list and then hands it to ListAdapter as the rows to display.
     */
    var list: ArrayList<Channel> = ArrayList()

    val TAG: String = "MainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Both interstitials are built up front, and showInterstitial uses only the one
        // Utils.isAdmob selects.
        audienceNetworkInterstitialAd = com.facebook.ads.InterstitialAd(this, Utils.interstitialAdUnit)
        admobInterstitialAd = InterstitialAd(this)
        admobInterstitialAd?.adUnitId = Utils.admobInterstitialAdUnit

        // The AdMob banner is created here but is only sized and added to the layout when
        // loadBannerAd takes the AdMob path.
        admobBannerAdView = AdView(this)
        admobBannerAdView?.adUnitId = Utils.admobBannerAdUnit


        loadBannerAd()


        // The launching intent must carry the channel array as the "json" extra.
        parseJSON(intent.getStringExtra("json"))
    }


    private fun fetchLinks(url: String) {
        val client = AsyncHttpClient()
        client.get(this, url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?) {

                val jsonString = String(responseBody!!)
                try {
                    val jsonArray = JSONArray(jsonString)
                    for (i in 0..(jsonArray.length() - 1)) {
                        val jsonObj = jsonArray.getJSONObject(i)

                        val id = jsonObj.getInt("id")
                        val name = jsonObj.getString("name")
                        val link = jsonObj.getString("link")

                        val channel = Channel(id, name, link)
                        list.add(channel)
                    }
                    findViewById<ListView>(R.id.listView).adapter = ListAdapter(list, this@MainActivity)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(application, "Parsing error", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                Toast.makeText(application, "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Utils.isAdmob picks the network here and in showInterstitial, so the banner and the
     * interstitial always come from the same one.
     */
    fun loadBannerAd() {
        if (Utils.isAdmob) {
            // The AdMob banner is given LARGE_BANNER, while the other path uses a 50-high banner.
            admobBannerAdView?.adSize = AdSize.LARGE_BANNER
            findViewById<LinearLayout>(R.id.adContainer).addView(admobBannerAdView)
            // The request registers a test device id with AdMob.
            val adRequest: AdRequest = AdRequest.Builder()
                    .addTestDevice("CD2CEB4D46BAEF49B33F121E6F76E1BA")
                    .build()
            admobBannerAdView?.loadAd(adRequest)

        } else {
            // This banner is a local view, so after it is added to the container nothing else in
            // the activity can reach it.
            val adView = com.facebook.ads.AdView(this, Utils.bannerAdUnit, com.facebook.ads.AdSize.BANNER_HEIGHT_50)

            // Add the ad view to your activity layout
            findViewById<LinearLayout>(R.id.adContainer).addView(adView)

            // Request an ad
            adView.loadAd()


            // These callbacks only log, so a banner load failure is invisible to the user.
            adView.setAdListener(object : AdListener {
                override fun onLoggingImpression(ad: Ad?) {
                    Log.v(TAG, "Banner ad logging impression")
                }

                override fun onAdLoaded(ad: Ad?) {
                    Log.v(TAG, "Banner ad loaded.")
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    Log.e(TAG, "Banner ad failed to load ${error?.errorMessage}")
                }

                override fun onAdClicked(ad: Ad?) {
                    Log.v(TAG, "Banner ad clicked.")
                }

            })
        }

    }

    private fun showInterstitial() {

        if (Utils.isAdmob) {

            // The listener is replaced on each call and shows the ad as soon as it finishes
            // loading, so the interstitial appears once the network responds, not at the tap
            // itself.
            admobInterstitialAd?.adListener = object : com.google.android.gms.ads.AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    admobInterstitialAd?.show()
                }
            }

            val request = AdRequest.Builder()
                    .addTestDevice("CD2CEB4D46BAEF49B33F121E6F76E1BA")
                    .build()

            // A new AdMob request is sent on every channel tap.
            admobInterstitialAd?.loadAd(request)

        } else {
            // As with AdMob, a new listener and a new load happen on every tap.
            audienceNetworkInterstitialAd?.setAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    // Interstitial ad displayed callback
                    Log.e(TAG, "Interstitial ad displayed.")
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    // Interstitial dismissed callback
                    Log.e(TAG, "Interstitial ad dismissed.")
                }

                override fun onError(ad: Ad, adError: AdError) {
                    // Ad error callback
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.errorMessage)
                }

                // Display is tied to load completion; if onError fires instead, nothing is shown
                // and only a log line is written.
                override fun onAdLoaded(ad: Ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
                    // Show the ad
                    audienceNetworkInterstitialAd?.show()
                }

                override fun onAdClicked(ad: Ad) {
                    // Ad clicked callback
                    Log.d(TAG, "Interstitial ad clicked!")
                }

                override fun onLoggingImpression(ad: Ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "Interstitial ad impression logged!")
                }
            })
            audienceNetworkInterstitialAd?.loadAd()

        }


    }

    /**
     * ListAdapter calls this just before it starts PlayerActivity, so the interstitial load runs
     * alongside the player launch.
     */
    override fun onChannelClicked() {
        showInterstitial()
    }

    /**
     * While the dialog reports that it is showing, back skips the default handling. The activity
     * then closes through the dialog's exit callback, which calls finish.
     */
    override fun onBackPressed() {

        val fm = supportFragmentManager
        val dialog = RatingDialog.getInstance(this)
        dialog.show(fm, "Rating")

        // The exit callback is attached after show, on the same instance that
        // RatingDialog.getInstance returned.
        dialog.setOnExitCallback(object : RatingDialog.OnExitCallback {
            override fun onExit() {
                finish()
            }
        })

        if (dialog.isShowing) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Expects an array of objects, each with id (int), name and link. For example,
     * [{"id":1,"name":"News","link":"u"}] adds Channel(1, "News", "u"), which is shown as "1." and
     * "News".
     */
    private fun parseJSON(json: String) {
        try {
            val jsonArray = JSONArray(json)
            // A missing key or a non-object element throws JSONException, which ends the loop with
            // the earlier channels already added to list.
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)

                val id = jsonObj.getInt("id")
                val name = jsonObj.getString("name")
                val link = jsonObj.getString("link")

                val channel = Channel(id, name, link)
                list.add(channel)
            }
            // The adapter is attached only after the whole array parses; on a parsing error no
            // adapter is set here and only a toast appears.
            findViewById<ListView>(R.id.listView).adapter = ListAdapter(list, this@MainActivity)
        } catch (e: JSONException) {
            e.printStackTrace()
            Toast.makeText(application, "Parsing error", Toast.LENGTH_SHORT).show()
        }
    }

}
