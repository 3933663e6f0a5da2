/*
 * Draws the horizontal strip of days from CoreDataStorage.homeResponse.opening_times and
 * highlights the one at `selected`. A click first passes that day to the owning
 * CoreOpeningTimeOverview through selectDay, which swaps the facility list. It then stores the new
 * index and redraws every row. The starting index 0 matches the fragment, which shows
 * opening_times[0] on creation.
 */
package com.raltarex.leisure.core.controller.openingtime

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.alverex.wemalibrary.getColor
import com.alverex.wemalibrary.globalContext

abstract class CoreDayAdapter(var callback: CoreOpeningTimeOverview) :
    RecyclerView.Adapter<CoreDayAdapter.ViewHolder>() {

    /**
     * This is an index into opening_times, not a day value. It is never reset or range-checked if
     * the stored list changes.
     */
    var selected = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(
            R.layout.openingtime_day_list_item,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.day_btn).text =
            CoreDataStorage.homeResponse.opening_times[position].short_day_label

        holder.itemView.findViewById<TextView>(R.id.day_no).text =
            CoreDataStorage.homeResponse.opening_times[position].day_of_month
        // Both branches set the button tint, the button text color and the day-number color. This
        // way a recycled row drops the highlight of whatever day it showed before.
        if (position == selected) {
            holder.itemView.findViewById<TextView>(R.id.day_btn).backgroundTintList =
                globalContext.resources.getColorStateList(R.color.openingTimesDayListSelected)
            holder.itemView.findViewById<TextView>(R.id.day_btn)
                .setTextColor(getColor(R.color.openingTimesDayListSelectedTextColor))
            holder.itemView.findViewById<TextView>(R.id.day_no)
                .setTextColor(getColor(R.color.openingTimesDayListSelected))
        } else {
            holder.itemView.findViewById<TextView>(R.id.day_btn).backgroundTintList =
                globalContext.resources.getColorStateList(R.color.openingTimesDayListUnSelected)
            holder.itemView.findViewById<TextView>(R.id.day_btn)
                .setTextColor(getColor(R.color.openingTimesDayListUnSelectedTextColor))
            holder.itemView.findViewById<TextView>(R.id.day_no)
                .setTextColor(getColor(R.color.openingTimesDayListUnSelected))
        }
        holder.itemView.setOnClickListener {
            // The click uses adapterPosition at the time of the click rather than the position
            // captured at bind time, so it follows the row's current place in the list.
            callback.selectDay(
                CoreDataStorage.homeResponse.opening_times
                    [holder.adapterPosition]
            )
            selected = holder.adapterPosition
            // A full rebind is needed to clear the old highlight as well as draw the new one;
            // moving from day 0 to day 3 restyles both rows.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return CoreDataStorage.homeResponse.opening_times.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
