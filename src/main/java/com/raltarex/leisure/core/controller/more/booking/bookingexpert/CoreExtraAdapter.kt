/*
 * RecyclerView adapter that renders each ExtraItem as a title and price row in booking_extra_item,
 * one row per element of items.
 */
package com.raltarex.leisure.core.controller.more.booking.bookingexpert

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.ExtraItem
import com.alverex.wemalibrary.globalContext

/**
 * items is a public var. Replacing it does not refresh the list unless a notify method is called
 * afterwards.
 */
abstract class CoreExtraAdapter(var items: List<ExtraItem>) : RecyclerView.Adapter<CoreExtraAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.booking_extra_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The shared row layout has an icon slot that extras do not use, so it is hidden on every
        // bind.
        holder.itemView.findViewById<ImageView>(R.id.icon).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.key).text = items[position].title
        holder.itemView.findViewById<TextView>(R.id.value).text = items[position].price
    }
}
