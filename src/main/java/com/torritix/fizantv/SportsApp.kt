/*
 * Keeps the Remote Config instance reachable from the application object.
 */
package com.torritix.fizantv

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class SportsApp : Application() {

    val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
