/*
 * Draws the horizontal strip of chosen order days for the product screen, with one item per entry
 * of BreadServiceHelper.selectedDays. Each item shows the day label and number. It is highlighted
 * when that day is selected or when repeat mode is on, and in repeat mode every item after the
 * first also shows a divider line. Tapping a day moves the selected flag to it, stores it as
 * BreadServiceHelper.daySelected, tells the owning CoreBreadServiceProductScreen its position, and
 * then refreshes both the product grid and this strip. All day state lives in BreadServiceHelper,
 * so it is read afresh on each bind.
 */
package com.raltarex.leisure.core.controller.more.bread_service.request.second_screen

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.alverex.wemalibrary.getColor
import com.alverex.wemalibrary.globalContext

abstract class CoreBreadServiceOverviewDayAdapter (var callback: CoreBreadServiceProductScreen) : RecyclerView.Adapter<CoreBreadServiceOverviewDayAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = globalContext.layoutInflater.inflate(R.layout.bread_service_overview_day_item, parent, false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.day_btn).text = BreadServiceHelper.selectedDays[position].day_label
        holder.itemView.findViewById<TextView>(R.id.day_no).text = BreadServiceHelper.selectedDays[position].day_number

        if (BreadServiceHelper.repeatDays && holder.adapterPosition > 0) {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
        }

        // In repeat mode every item is highlighted, not only the one whose selected flag is set.
        if (BreadServiceHelper.selectedDays[position].selected || BreadServiceHelper.repeatDays) {
            holder.itemView.findViewById<TextView>(R.id.day_btn).setBackgroundResource(R.drawable.program_circle_highlighted_background)
            holder.itemView.findViewById<TextView>(R.id.day_btn).setTextColor(getColor(R.color.white))
        } else {
            holder.itemView.findViewById<TextView>(R.id.day_btn).background = null
            holder.itemView.findViewById<TextView>(R.id.day_btn).setTextColor(getColor(R.color.defaultTextColor))
        }

        holder.itemView.findViewById<TextView>(R.id.day_btn).setOnClickListener {
            // The old flag is cleared before the new one is set, so if at most one day was
            // selected before, at most one is selected afterwards.
            BreadServiceHelper.selectedDays.firstOrNull {it.selected}?.selected = false
            BreadServiceHelper.selectedDays[holder.adapterPosition].selected = true
            BreadServiceHelper.daySelected = BreadServiceHelper.selectedDays[holder.adapterPosition]
            callback.selectedPosition = holder.adapterPosition
            callback.findViewById<RecyclerView>(R.id.product_list).adapter?.notifyDataSetChanged()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return BreadServiceHelper.selectedDays.size
    }
}
