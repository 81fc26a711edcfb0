/*
 * Robolectric tests for SplashActivity, fed through the Remote Config stub. Each test writes a
 * properties file, points the "remote.config" system property at it, and builds the splash, which
 * fetches the file. The tests check the three-second hand-off of channels and ad settings to
 * MainActivity, back during that delay, redirection to another package's launcher or its store
 * page, and a failed fetch. The @After hook clears the property so that later tests read the
 * default sample file.
 */
package com.torritix.fizantv

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun useSampleConfig() {
        System.clearProperty("remote.config")
    }

    private fun splashWith(config: String): SplashActivity {
        // A new temp file on each call, so each splash reads only the lines given here;
        // deleteOnExit removes the file when the JVM ends, not when the test ends.
        val file = File.createTempFile("remote-config", ".properties")
        file.deleteOnExit()
        file.writeText(config)
        System.setProperty("remote.config", file.path)
        // setup() runs onCreate, which is where the fetch reads the file; idling then runs the
        // completion work that the fetch queued on the main thread.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    private fun addActivity(component: ComponentName, filter: IntentFilter) {
        // The shadow package manager makes intents and launch-intent lookups for another package
        // resolve to the added component; addActivityIfNotPresent lets repeated calls pass.
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, filter)
    }

    @Test
    fun handsChannelsAndAdSettingsToMainActivityAfterThreeSeconds() {
        val json = """[{"id":1,"name":"One","link":"http://tv/1"}]"""
        // package_name differs from this app's id only in letter case, and the splash still opens
        // MainActivity, so the comparison must ignore case.
        val splash = splashWith("json=$json\nbanner_ad_unit=b\ninterstitial_ad_unit=i\n" +
                "admob_banner_ad_unit=ab\nadmob_interstitial_ad_unit=ai\nis_admob=true\n" +
                "package_name=COM.Torritix.FizanTV\n")
        // Nothing has started at 2.9 s; the next 100 ms reaches the 3 s mark, when MainActivity
        // must start.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The channel JSON passes through unchanged as the "json" extra, and the four ad unit ids
        // and is_admob land in Utils' fields.
        assertEquals(json, next.getStringExtra("json"))
        assertEquals(listOf("b", "i", "ab", "ai"), listOf(Utils.bannerAdUnit, Utils.interstitialAdUnit,
                Utils.admobBannerAdUnit, Utils.admobInterstitialAdUnit))
        assertTrue(Utils.isAdmob)
        assertTrue(splash.isFinishing)

        // Back during the delay leaves the app: nothing opens afterwards.
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // This second splash still reads the file set above, because the property has not been
        // cleared yet.
        shadowOf(Looper.getMainLooper()).idle()
        left.get().onBackPressed()
        // Drives the rest of the lifecycle by hand before the delay is allowed to pass, so the
        // pending hand-off has to be dropped when the activity leaves.
        left.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertNull(shadowOf(left.get()).nextStartedActivity)
    }

    @Test
    fun otherPackagesOpenElsewhereAndAFailedFetchStays() {
        val other = ComponentName("com.other.tv", "com.other.tv.Home")
        addActivity(other, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // A package other than this app, with an installed launcher activity, is opened through
        // its launch intent, and the splash finishes.
        var splash = splashWith("package_name=com.other.tv")
        assertEquals(other, shadowOf(splash).nextStartedActivity.component)
        assertTrue(splash.isFinishing)

        // With no such package installed, the store page opens instead; resolve checks are still
        // off here, so the market intent counts as started.
        splash = splashWith("package_name=com.missing.tv")
        assertEquals("market://details?id=com.missing.tv", shadowOf(splash).nextStartedActivity.dataString)
        assertTrue(splash.isFinishing)

        // Nothing takes market: here, only a browser takes https.
        addActivity(ComponentName("com.browser", "com.browser.Web"), IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        // From here on, startActivity throws ActivityNotFoundException when no registered activity
        // matches, so the splash has to catch the market failure and retry with https.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        splash = splashWith("package_name=com.missing.tv")
        assertEquals("https://play.google.com/store/apps/details?id=com.missing.tv",
                shadowOf(splash).nextStartedActivity.dataString)
        assertTrue(splash.isFinishing)

        // A path that cannot be opened makes the stub's fetch return a failed task.
        System.setProperty("remote.config", "/nonexistent/remote-config.properties")
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Five seconds covers the 3 s delay, so an empty start queue shows that the failure path
        // schedules nothing.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertEquals("Firebase error", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }
}
