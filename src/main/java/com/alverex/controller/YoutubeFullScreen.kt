/*
 * Fills the screen with a YouTube player view and starts the extra's video once the player is
 * ready.
 */
package com.alverex.controller

import android.os.Bundle
import com.alverex.wemalibrary.ApplicationActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/** Plays the YouTube video whose id is the "video" extra, full screen. */
class YoutubeFullScreen : ApplicationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val player = YouTubePlayerView(this)
        lifecycle.addObserver(player)
        setContentView(player)
        // A video can only be loaded after onReady, so the request waits in this listener.
        player.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Starts at second 0; a missing "video" extra throws.
                youTubePlayer.loadVideo(intent.getStringExtra("video")!!, 0f)
            }
        })
    }
}
