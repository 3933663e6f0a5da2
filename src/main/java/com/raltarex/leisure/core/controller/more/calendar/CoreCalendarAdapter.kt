/*
 * Fills a fixed grid of 22 day cells numbered from 21 down to 0. It shows a sticker on days
 * already opened and enables the days from the booking's remaining day count upward. For an
 * enabled day, each bind installs a tap handler that calls the matching method on the screen
 * passed in as callback, shows the sticker and appends the day to the stored checked list.
 * Disabled days keep a handler that only shows a snackbar.
 */
package com.raltarex.leisure.core.controller.more.calendar

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.showSnackbar

/**
 * The screen is both the host of the grid and the receiver of every tap action, so its playSound,
 * setupYoutubeVideo and setupNothing drive all playback started from a cell.
 */
abstract class CoreCalendarAdapter(var callback: CoreCalendarScreen) : RecyclerView.Adapter<CoreCalendarAdapter.ViewHolder>() {

    /**
     * Read from the stored preference at each use, so a day tapped since (taps append to it and
     * show the sticker directly in each tap handler) keeps its sticker when its cell is rebound. An
     * empty preference splits to a single empty entry, which never matches a day.
     */
    val checkedItems: List<String>
        get() = SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, "").split("|")

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.calendar_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Days are numbered in reverse: the first cell shows the highest day, the last cell shows 0
        val day = itemCount - (holder.adapterPosition + 1)

        // Cells are recycled, so the plain background is set on every bind before an enabled day
        // may replace it.
        holder.itemView.findViewById<TextView>(R.id.day).setBackgroundResource(R.drawable.calendar_item_circle)
        holder.itemView.findViewById<TextView>(R.id.day).text = day.toString()

        // Matches whole entries only, so a stored 11 does not mark day 1.
        val found = checkedItems.firstOrNull { it == day.toString() }
        if (found != null) {
            holder.itemView.findViewById<ImageView>(R.id.sticker).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.sticker).visibility = View.GONE
        }

        // Default handler for every cell; the enabled branch below replaces it, so this must run
        // first.
        holder.itemView.setOnClickListener {
            showSnackbar(LanguageHelper.translations["calendar_day_disabled_snackbar"].toString(), INFO)
        }

        // A day is enabled when it is at or above remainingDays: with remainingDays 5, days 5 to
        // 21 are enabled and 0 to 4 only show the snackbar. Without booking data no day is
        // enabled.
        if (CoreDataStorage.bookingExperts != null && CoreDataStorage.bookingExperts!!.remainingDays <= day) {
            holder.itemView.findViewById<TextView>(R.id.day).setBackgroundResource(R.drawable.calendar_item_circle_enabled)
            holder.itemView.findViewById<TextView>(R.id.day).setTextColor(ResourcesCompat.getColor(globalContext.resources, R.color.white, null))

            // Hidden here and shown again only for the sound and youtube actions, so a recycled
            // cell does not keep a stale icon.
            holder.itemView.findViewById<ImageView>(R.id.action_ic).visibility = View.GONE

            // Configurations are keyed by the day number as a string, for example "7".
            if (CoreDataStorage.bookingExperts!!.countdownConfiguration[day.toString()] != null) {
                val configuration = CoreDataStorage.bookingExperts!!.countdownConfiguration[day.toString()]
                if (configuration != null) {
                    // Any action other than sound or youtube gets no icon and goes to setupNothing
                    // with its configuration.
                    when (configuration.in_app_action.string) {
                        "sound" -> {
                            holder.itemView.findViewById<ImageView>(R.id.action_ic)
                                .loadImage(R.drawable.sound_ic)
                            holder.itemView.findViewById<ImageView>(R.id.action_ic).visibility = View.VISIBLE
                            holder.itemView.setOnClickListener {
                                callback.playSound(configuration)
                                holder.itemView.findViewById<ImageView>(R.id.sticker).visibility = View.VISIBLE
                                // Appends rather than replaces, so the stored value grows as
                                // "|3|7". Tapping the same day again adds a duplicate, which the
                                // check in this method tolerates because it stops at the first
                                // match.
                                SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, "") + "|" + day)
                            }
                        }
                        "youtube" -> {
                            holder.itemView.findViewById<ImageView>(R.id.action_ic)
                                .loadImage(R.drawable.youtube_ic)
                            holder.itemView.findViewById<ImageView>(R.id.action_ic).visibility = View.VISIBLE
                            holder.itemView.setOnClickListener {
                                callback.setupYoutubeVideo(configuration)
                                holder.itemView.findViewById<ImageView>(R.id.sticker).visibility = View.VISIBLE
                                SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, "") + "|" + day)
                            }
                        }
                        else -> {
                            holder.itemView.setOnClickListener {
                                callback.setupNothing(configuration)
                                holder.itemView.findViewById<ImageView>(R.id.sticker).visibility = View.VISIBLE
                                SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, "") + "|" + day)
                            }
                        }
                    }
                }
            } else {
                // An enabled day without configuration still records the tap and clears any
                // playing media through setupNothing(null).
                holder.itemView.setOnClickListener {
                    callback.setupNothing(null)
                    holder.itemView.findViewById<ImageView>(R.id.sticker).visibility = View.VISIBLE
                    SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, "") + "|" + day)
                }
            }
        }

    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Fixed at 22, which both sizes the grid and sets the highest day number through the reversal
     * in onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return 22
    }

}
