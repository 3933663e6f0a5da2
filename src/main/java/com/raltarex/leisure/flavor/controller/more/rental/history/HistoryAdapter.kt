/*
 * Shows each RentalOrderOverviewItem in items as a row inflated from rental_history_list_item.
 * Binding fills three text views and sets a click listener that hands the tapped item to
 * HistoryDetail. Because items is a public var that every bind and count reads, assigning a new
 * list changes what later binds show.
 */
package com.raltarex.leisure.flavor.controller.more.rental.history

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.RentalOrderOverviewItem
import com.alverex.wemalibrary.globalContext

/**
 * The rental orders of the history: number, category, period and total. A tap opens the order's
 * detail, which reads the order from CoreDataStorage.passedIntentData.
 */
class HistoryAdapter(var items: List<RentalOrderOverviewItem>) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(globalContext.layoutInflater.inflate(R.layout.rental_history_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Number and category share one line, so order 1042 in category Bikes reads "1042 ·
         * Bikes".
         */
        holder.itemView.findViewById<TextView>(R.id.order_number).text = "${items[position].order_number} · ${items[position].category_label}"
        holder.itemView.findViewById<TextView>(R.id.period).text = "${items[position].period_start} - ${items[position].period_end}"
        holder.itemView.findViewById<TextView>(R.id.total_label).text = items[position].total
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not taken from the bound position, so a row that
            // has moved still stores its current item. This store comes before startActivity.
            CoreDataStorage.passedIntentData = items[holder.absoluteAdapterPosition]
            globalContext.startActivity(Intent(globalContext, HistoryDetail::class.java))
        }
    }

    override fun getItemCount(): Int = items.size
}
