/*
 * Shows a splash screen, starts two ad SDKs, then fetches remote config to decide where the user
 * goes. On a successful fetch the ad settings are stored in the Utils companion fields, and a JSON
 * string is attached to a MainActivity intent. checkPackageName then either starts that intent
 * after a delay, or drops it and opens another app or its store page. A failed fetch only shows a
 * toast and schedules nothing. The handler's pending start is cleared in onDestroy.
 */
package com.torritix.fizantv

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class SplashActivity : AppCompatActivity() {

    /**
     * Shared with onDestroy so that a start posted with a delay can be cancelled.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")

        (application as SportsApp)
                .firebaseRemoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(this, object : OnCompleteListener<Boolean> {
                    // Because the listener is bound to this activity, it is removed if the
                    // activity stops before the fetch completes.
                    override fun onComplete(task: Task<Boolean>) {
                        if (task.isSuccessful) {
                            val json = (application as SportsApp).firebaseRemoteConfig.getString("json")
                            Utils.bannerAdUnit = (application as SportsApp).firebaseRemoteConfig.getString("banner_ad_unit")
                            Utils.interstitialAdUnit = (application as SportsApp).firebaseRemoteConfig.getString("interstitial_ad_unit")
                            Utils.admobBannerAdUnit = (application as SportsApp).firebaseRemoteConfig.getString("admob_banner_ad_unit")
                            Utils.admobInterstitialAdUnit = (application as SportsApp).firebaseRemoteConfig.getString("admob_interstitial_ad_unit")
                            // These are set before any navigation below, so code that reads Utils
                            // after the splash sees the fetched values.
                            Utils.isAdmob = (application as SportsApp).firebaseRemoteConfig.getBoolean("is_admob")
                            val packageName = (application as SportsApp).firebaseRemoteConfig.getString("package_name")
                            val intent = Intent(this@SplashActivity, MainActivity::class.java)
                            // The JSON reaches MainActivity only if the package check continues
                            // into this app.
                            intent.putExtra("json", json)
                            checkPackageName(packageName, intent)
                        } else {
                            // Nothing follows the toast, so the user stays on the splash screen.
                            Toast.makeText(
                                    application,
                                    "Firebase error",
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
    }

    override fun onDestroy() {
        // Leaving during the splash delay drops the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Calling finish after the start keeps the splash off the back stack, so Back from
     * MainActivity does not return here.
     */
    fun startActivityAfterDelay(intent: Intent) {
        handler.postDelayed({
            startActivity(intent)
            finish()
        }, 3000)
    }

    // Continues into the app only when the configured package is this one;
    // otherwise opens the configured app, or its store page if it isn't installed.
    fun checkPackageName(packageName: String, intent: Intent) {
        val currentPackageName = this.packageName
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)

        // This runs before the launch-intent check, because this app's own package would also have
        // a launch intent.
        if (currentPackageName.equals(packageName, ignoreCase = true)) {
            startActivityAfterDelay(intent)

        } else if (launchIntent != null) {
            startActivity(launchIntent)
            finish()
        } else {
            // The market: link needs an installed store app, and if none handles it, the https
            // page is opened instead.
            try {
                startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                        "market://details?id=$packageName"
                                )
                        )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                        "https://play.google.com/store/apps/details?id=$packageName"
                                )
                        )
                )
            }
            finally {
                // This runs even if the https start also throws.
                finish()
            }
        }
    }
}
