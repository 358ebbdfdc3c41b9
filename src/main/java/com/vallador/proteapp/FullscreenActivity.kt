/*
 * Shows a full-screen player for a raw video resource: the static starter packs the resource id
 * and title into the intent, and onCreate reads them back to show the title and start playback at
 * once.
 */
package com.vallador.proteapp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri

/**
 * Plays one raw video resource under its title; Back closes it.
 */
class FullscreenActivity : AppCompatActivity() {

    companion object {
        const val VIDEO = "video"
        const val TITLE = "title"

        /**
         * A null title is still put into the intent and later shows as an empty title.
         */
        fun startActivityForResult(activity: Activity, rawVideoId: Int, title: String?) {
            val intent = Intent(activity, FullscreenActivity::class.java).apply {
                putExtra(VIDEO, rawVideoId)
                putExtra(TITLE, title)
            }
            // The caller receives this screen's result under request code 566.
            activity.startActivityForResult(intent, 566)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen)
        findViewById<TextView>(R.id.videoTitle).text = intent.getStringExtra(TITLE)
        findViewById<VideoView>(R.id.videoView).apply {
            // An android.resource uri that names the clip by its numeric resource id; without the
            // extra the id defaults to 0.
            setVideoURI("android.resource://$packageName/${intent.getIntExtra(VIDEO, 0)}".toUri())
            start()
        }
    }
}
