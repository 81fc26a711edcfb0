/*
 * Robolectric tests that drive MainActivity from the channel JSON in its "json" extra. They cover
 * the list rows, a parse failure, which ad network's banner and interstitial appear, the hand-off
 * to PlayerActivity, and the rating dialog on back. The helpers build the activity, tap a row,
 * open the dialog and press its buttons. Each helper drains the main looper so that posted work,
 * such as stub ad loads and fragment commits, has run before the assertions.
 */
package com.torritix.fizantv

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import com.torritix.fizantv.Utilities.RatingDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The ids, 7 and 9, differ from the row positions, so a row showing "9." shows that the serial
     * number comes from the id and not from the index.
     */
    private val channels = """[{"id":7,"name":"One","link":"http://tv/1"},{"id":9,"name":"Two","link":"http://tv/2"}]"""

    /**
     * setup() runs create, start, resume and visible, so onCreate has parsed the JSON before the
     * caller looks at the list.
     */
    private fun main(json: String = channels): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("json", json)).setup().get()

    /** Taps the second row's name and returns the intent that it starts. */
    private fun tapSecondChannel(activity: MainActivity): Intent {
        val list = activity.findViewById<ListView>(R.id.listView)
        // Builds a fresh row at index 1 through the adapter instead of the laid-out list, so the
        // tap needs no measuring or scrolling.
        list.adapter.getView(1, null, list).findViewById<TextView>(R.id.name).performClick()
        // Runs work that the click posted, such as the stub interstitial's onAdLoaded callback,
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns from Robolectric's queue, so a second
        // call gets the next intent or null.
        return shadowOf(activity).nextStartedActivity
    }

    private fun ratingDialog(activity: MainActivity): RatingDialog {
        // Back is expected to show the dialog under the tag "Rating" instead of finishing the
        // activity; idling lets the fragment transaction commit, so the lookup finds the dialog.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if no fragment has that tag, which ends the test here.
        return activity.supportFragmentManager.findFragmentByTag("Rating") as RatingDialog
    }

    private fun choose(activity: MainActivity, button: Int) {
        (ratingDialog(activity).dialog as AlertDialog).getButton(button).performClick()
        // Runs the button's work, either finishing the activity or starting the store intent,
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsTheChannels() {
        val list = main().findViewById<ListView>(R.id.listView)
        assertEquals(2, list.adapter.count)
        val row = list.adapter.getView(1, null, list)
        // Row 1 shows id 9 followed by a dot.
        assertEquals("9.", row.findViewById<TextView>(R.id.sr).text)
        assertEquals("Two", row.findViewById<TextView>(R.id.name).text)
    }

    @Test
    fun badJsonShowsParsingErrorAndNoList() {
        // A channel with no "link" is enough to make the activity show a parse-failure toast and
        // leave the list without an adapter.
        val activity = main("""[{"id":1,"name":"No link"}]""")
        assertEquals("Parsing error", ShadowToast.getTextOfLatestToast())
        assertNull(activity.findViewById<ListView>(R.id.listView).adapter)
    }

    @Test
    fun admobShowsItsBannerAndInterstitial() {
        // The network choice is a shared Utils flag that must be set before the activity is built,
        // because the banner is already in place once setup() returns.
        Utils.isAdmob = true
        val activity = main()
        val banner = activity.findViewById<LinearLayout>(R.id.adContainer).getChildAt(0)
        // Child 0 of the ad container is the banner; its class is written fully qualified because
        // both networks name their banner AdView.
        assertTrue(banner is com.google.android.gms.ads.AdView)
        tapSecondChannel(activity)
        // The AdMob stub's show() appends the unit id to this message, so only the prefix is
        // matched.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").any { it.msg.startsWith("AdMob interstitial shown") })
    }

    @Test
    fun audienceNetworkShowsItsBannerAndInterstitial() {
        Utils.isAdmob = false
        val activity = main()
        val banner = activity.findViewById<LinearLayout>(R.id.adContainer).getChildAt(0)
        assertTrue(banner is com.facebook.ads.AdView)
        tapSecondChannel(activity)
        // The Audience Network stub's show() calls onInterstitialDisplayed, and MainActivity's
        // listener is expected to log this exact message under its own tag.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.msg == "Interstitial ad displayed." })
    }

    @Test
    fun aTappedChannelPlays() {
        val intent = tapSecondChannel(main())
        // The intent must name PlayerActivity; it is then passed as is to a new PlayerActivity to
        // check what that screen does with it.
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        assertEquals("Two", player.title)
        val video = shadowOf(player.findViewById<VideoView>(R.id.videoView))
        // The second channel's link reaches the video view unchanged through the "url" extra.
        assertEquals("http://tv/2", video.videoURIString)
        // START is the state the shadow records once start() has been called.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }

    @Test
    fun backShowsTheRatingDialogAndStays() {
        val activity = main()
        assertTrue(ratingDialog(activity).isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun ratingDialogExitsOrOpensTheStore() {
        var activity = main()
        // Exit must finish the activity; a fresh activity is built for the rate case because this
        // one is already finishing.
        choose(activity, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)

        activity = main()
        choose(activity, DialogInterface.BUTTON_POSITIVE)
        // Robolectric does not check for a matching activity by default, so the market intent
        // counts as started and no fallback happens.
        assertEquals("market://details?id=com.torritix.fizantv", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(activity.isFinishing)
    }
}
