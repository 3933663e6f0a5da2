/*
 * Grid adapter over the `dateRange` of the stored bread service response. Each cell shows the day
 * number in bold above the day label. A cell is tinted as selected or unselected depending on
 * whether its entry is in `BreadServiceHelper.selectedDays`. Tapping a cell toggles that
 * membership and redraws the grid. This shared selection is what the day screen's Next button
 * later fills with products.
 */
package com.raltarex.leisure.core.controller.more.bread_service

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.getColor
import com.alverex.wemalibrary.globalContext

abstract class CoreDayAdapter : RecyclerView.Adapter<CoreDayAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.bread_service_day_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses `holder.adapterPosition`, which during a bind refers to the same item as
        // `position`.
        holder.itemView.findViewById<TextView>(R.id.day_label).text = fromHtml(
                "<b>${CoreDataStorage.breadServiceResponse.dateRange[holder.adapterPosition].day_number}</b><br/>" +
                        CoreDataStorage.breadServiceResponse.dateRange[holder.adapterPosition].day_label
        )

        // Selection state lives in `BreadServiceHelper` rather than in the view. A recycled cell
        // therefore gets its tint recomputed from the membership check on every bind.
        if (BreadServiceHelper.selectedDays.contains(CoreDataStorage.breadServiceResponse.dateRange[holder.adapterPosition])) {
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.day_cardview).backgroundTintList = globalContext.resources.getColorStateList(R.color.breadServiceDayListSelected)
            holder.itemView.findViewById<TextView>(R.id.day_label).setTextColor(getColor(R.color.breadServiceDayListSelectedTextColor))
        } else {
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.day_cardview).backgroundTintList = globalContext.resources.getColorStateList(R.color.breadServiceDayListUnSelected)
            holder.itemView.findViewById<TextView>(R.id.day_label).setTextColor(getColor(R.color.breadServiceDayListUnSelectedTextColor))
        }

        holder.itemView.setOnClickListener {
            // Example: tapping an unselected day adds it to `selectedDays`; tapping it again
            // removes it. `notifyDataSetChanged` then rebinds every cell, not only the tapped one.
            if (BreadServiceHelper.selectedDays.contains(CoreDataStorage.breadServiceResponse.dateRange[holder.adapterPosition])) {
                BreadServiceHelper.selectedDays.remove(CoreDataStorage.breadServiceResponse.dateRange[holder.adapterPosition])
            } else {
                BreadServiceHelper.selectedDays.add(CoreDataStorage.breadServiceResponse.dateRange[holder.adapterPosition])
            }
            notifyDataSetChanged()
        }
    }

    /**
     * The cell count follows the stored response. That response must be loaded before this adapter
     * is attached.
     */
    override fun getItemCount(): Int {
        return CoreDataStorage.breadServiceResponse.dateRange.size
    }
}
