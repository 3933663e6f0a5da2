/*
 * Draws the day strip for CoreProgramScreen, reading every value from the screen's
 * filteredWeekDays list instead of holding its own data. Each row shows the day number and a short
 * day label, and on Lollipop and above tints them by the day's selected flag. A tap moves the
 * selection to the tapped day, and the screen gets the day through setupSelectedWeekDay.
 * notifyDataSetChanged then re-renders every row.
 */
package com.raltarex.leisure.core.controller.more.program

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.alverex.wemalibrary.getColor
import com.alverex.wemalibrary.globalContext

/**
 * callback is both the data source (filteredWeekDays) and the receiver of day selections.
 */
abstract class CoreProgramDayAdapter(var callback: CoreProgramScreen) :
    RecyclerView.Adapter<CoreProgramDayAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(globalContext.layoutInflater.inflate(R.layout.program_day_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.day_no).text = callback.filteredWeekDays[position].dateLabel.dayNumber
        holder.itemView.findViewById<TextView>(R.id.day_btn).text = callback.filteredWeekDays[position].dateLabel.shortDayLabel

        // backgroundTintList needs API 21, so on older devices every row keeps the layout's
        // default look whatever its selected state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (callback.filteredWeekDays[holder.adapterPosition].selected) {
                holder.itemView.findViewById<TextView>(R.id.day_btn).backgroundTintList =
                    globalContext.resources.getColorStateList(R.color.openingTimesDayListSelected)
                holder.itemView.findViewById<TextView>(R.id.day_btn).setTextColor(
                    getColor(R.color.openingTimesDayListSelectedTextColor)
                )
                holder.itemView.findViewById<TextView>(R.id.day_no).setTextColor(
                    getColor(R.color.openingTimesDayListSelected)
                )
            } else {
                holder.itemView.findViewById<TextView>(R.id.day_btn).backgroundTintList =
                    globalContext.resources.getColorStateList(R.color.openingTimesDayListUnSelected)
                holder.itemView.findViewById<TextView>(R.id.day_btn).setTextColor(
                    getColor(R.color.openingTimesDayListUnSelectedTextColor)
                )
                holder.itemView.findViewById<TextView>(R.id.day_no).setTextColor(
                    getColor(R.color.openingTimesDayListUnSelected)
                )
            }
        }


        holder.itemView.setOnClickListener {
            // Keeps the selection single by clearing the first currently selected day before
            // marking the tapped one. With no day selected yet, day is null and nothing is
            // cleared.
            val day = callback.filteredWeekDays.firstOrNull { it.selected }

            day?.selected = false
            callback.filteredWeekDays[holder.layoutPosition].selected = true

            // The screen is told about the new day only after the flags are updated, so it sees
            // the final selection state.
            callback.setupSelectedWeekDay(callback.filteredWeekDays[holder.layoutPosition])

            // Rebinds all rows so both the old and the new selected day are restyled.
            notifyDataSetChanged()
        }
    }

    /**
     * Read from the screen on each call, so changes to filteredWeekDays appear after the adapter
     * is notified.
     */
    override fun getItemCount(): Int {
        return callback.filteredWeekDays.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
