/*
 * Walks the app as a chain. Each activity is built from the intent that the previous one started,
 * the main looper is advanced, and the screen is printed. The loop ends when an activity starts
 * nothing. The printout reads any channel list through its adapter rows.
 */
package com.torritix.fizantv

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The host's part: starts the launcher activity, lets the splash's 3 s pass, starts each activity
 * that the app asks for, and prints what the screen shows. Run it with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Null when the app declares no launcher activity, and then nothing runs.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            // The class is loaded from the intent's component name, so an implicit intent, such as
            // a store link, has no component and the !! throws.
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Four seconds clears the splash delay with a second to spare.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
            show(activity)
            // The next step is whatever this activity started while idling; null ends the walk,
            // for example on the channel list before any tap.
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.title}")
        // Screens without a listView, or whose list has no adapter, print only their title.
        val list = activity.findViewById<ListView>(R.id.listView) ?: return
        val adapter = list.adapter ?: return
        for (i in 0 until adapter.count) {
            val row = adapter.getView(i, null, list)
            println("${row.findViewById<TextView>(R.id.sr).text} ${row.findViewById<TextView>(R.id.name).text}")
        }
    }
}
