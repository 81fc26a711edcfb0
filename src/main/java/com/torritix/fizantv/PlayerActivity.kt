/*
 * Sets up the player in one pass: the intent's "name" extra becomes the screen title, and its
 * "url" extra is parsed into the layout's video view, which starts playing straight away.
 */
package com.torritix.fizantv

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.VideoView

/**
 * Plays the channel that ListAdapter hands over in the "url" extra, titled with its "name".
 */
class PlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        title = intent.getStringExtra("name")

        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("url")))
        videoView.start()
    }
}
