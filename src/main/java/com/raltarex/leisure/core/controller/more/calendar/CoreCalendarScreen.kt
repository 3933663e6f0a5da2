/*
 * Hosts the calendar: a countdown to the booking's arrival, a five-column grid of day cells and a
 * shared area where a day's sound or video plays. Subclasses call defaultOnCreate to build the
 * screen and defaultOnPause to release audio. The grid adapter calls back into playSound,
 * setupYoutubeVideo and setupNothing, which share the mediaPlayer and youtubePlayer fields. Each
 * of them stops what the others left playing before showing its own content.
 */
package com.raltarex.leisure.core.controller.more.calendar

import android.media.MediaPlayer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.asp.fliptimerviewlibrary.CountDownClock
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.BOOKING_EXPERT
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.Reservation
import com.raltarex.leisure.flavor.controller.more.calendar.CalendarAdapter
import com.alverex.api.Router
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.delayAnimation
import com.alverex.wemalibrary.globalContext
import java.text.SimpleDateFormat
import java.util.Date

abstract class CoreCalendarScreen : ApplicationActivity() {

    /**
     * Holds at most one audio player; every path that replaces or stops it releases the old one
     * first.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Stays null until the player view reports ready, so video calls made earlier do nothing.
     */
    var youtubePlayer: YouTubePlayer? = null

    fun defaultOnCreate() {
        setContentView(R.layout.calendar_screen)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        showBackButton()

        findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["calendar_nav_title"].toString()

        // The countdown and grid are only set up when the build's booking environment string
        // equals BOOKING_EXPERT; otherwise only the toolbar and the video player are set up.
        if (getString(R.string.booking_enviroment) == BOOKING_EXPERT) {

            setupScreen()

            // Started with 0 first, so the clock runs even without booking data; the branch below
            // restarts it.
            findViewById<CountDownClock>(R.id.countdown).startCountDown(0)
            if (CoreDataStorage.bookingExperts != null) {
                // The arrival string must follow this pattern; parse throws ParseException when it
                // does not.
                val df = SimpleDateFormat("dd-MM-yyyy HH:mm")
                val arrivalDate = df.parse(CoreDataStorage.bookingExperts!!.date_of_arrival)
                val currentDate = Date()

                // A future arrival counts down the milliseconds left; a past or current one gets a
                // 1000 ms countdown instead.
                if (arrivalDate.time > currentDate.time) {
                    findViewById<CountDownClock>(R.id.countdown).startCountDown(arrivalDate.time - currentDate.time)
                } else {
                    findViewById<CountDownClock>(R.id.countdown).startCountDown(1000)
                }
            }
        }


        // Registering the view as a lifecycle observer ties the embedded player to this activity's
        // lifecycle.
        lifecycle.addObserver(findViewById<YouTubePlayerView>(R.id.youtube_player))

        findViewById<YouTubePlayerView>(R.id.youtube_player).addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                this@CoreCalendarScreen.youtubePlayer = youTubePlayer
            }
        })
    }

    private fun setupScreen() {
        // Uses the same day-string key as the adapter, for the current remaining day count; with
        // no booking data or no entry the title keeps its layout text.
        val configuration = CoreDataStorage.bookingExperts?.countdownConfiguration?.get(CoreDataStorage.bookingExperts?.remainingDays.toString())
        if (configuration != null) {
            findViewById<TextView>(R.id.title_label).text = configuration.notification_text.string
        }

        // Five columns put the 22 cells in five rows, the last holding two.
        findViewById<RecyclerView>(R.id.calendar_list).layoutManager = GridLayoutManager(globalContext, 5, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.calendar_list).adapter = CalendarAdapter(this)

    }


    /**
     * Only the first entry of in_app_action_sound is played. With an empty list the old player is
     * left as is and the replay button stays hidden.
     */
    fun playSound(soundFile: Reservation.DayConfiguration) {
        youtubePlayer?.pause()

        findViewById<ConstraintLayout>(R.id.parent_view).delayAnimation()
        findViewById<YouTubePlayerView>(R.id.youtube_player).visibility = View.GONE
        findViewById<LinearLayout>(R.id.replay_btn).visibility = View.GONE

        if (soundFile.in_app_action_sound.stringarray.isNotEmpty()) {
            if (mediaPlayer != null) {
                if (mediaPlayer?.isPlaying!!) {
                    mediaPlayer?.stop()
                }
                mediaPlayer?.release()
            }
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(Router.getMediaUrl(soundFile.in_app_action_sound.stringarray[0]))
            // prepareAsync() returns at once; the player starts when the source is ready.
            mediaPlayer?.setOnPreparedListener { it.start() }
            mediaPlayer?.prepareAsync()

            findViewById<LinearLayout>(R.id.replay_btn).visibility = View.VISIBLE

            // Replay reruns this whole method, which tears down the current player and prepares a
            // new one from the start.
            findViewById<LinearLayout>(R.id.replay_btn).setOnClickListener {
                playSound(soundFile)
            }
        }


    }

    fun setupYoutubeVideo(youtube: Reservation.DayConfiguration) {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }

        findViewById<LinearLayout>(R.id.replay_btn).visibility = View.GONE

        findViewById<ConstraintLayout>(R.id.parent_view).delayAnimation()
        findViewById<YouTubePlayerView>(R.id.youtube_player).visibility = View.VISIBLE
        // Passes in_app_action_youtube.string to loadVideo with a start of 0 seconds; if the
        // player is not ready yet nothing loads.
        youtubePlayer?.loadVideo(youtube.in_app_action_youtube.string , 0f)
        youtubePlayer?.play()
    }

    /**
     * Resets the shared area to empty; the configuration is accepted but not read.
     */
    fun setupNothing(dayConfiguration: Reservation.DayConfiguration?) {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        youtubePlayer?.pause()

        findViewById<ConstraintLayout>(R.id.parent_view).delayAnimation()
        findViewById<YouTubePlayerView>(R.id.youtube_player).visibility = View.GONE
        findViewById<LinearLayout>(R.id.replay_btn).visibility = View.GONE
    }


    /**
     * Releasing here and clearing the field means the next playSound builds a new player.
     */
    fun defaultOnPause() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

}
