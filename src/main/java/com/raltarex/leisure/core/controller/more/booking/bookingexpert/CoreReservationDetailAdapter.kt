/*
 * RecyclerView adapter that renders each LocalBookingDetailItem as an icon, a key label and a
 * value in reservation_detail_item. The booking dashboard passes it its five fixed summary rows.
 */
package com.raltarex.leisure.core.controller.more.booking.bookingexpert

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.LocalBookingDetailItem
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage

/**
 * items is a public var. Replacing it does not refresh the list unless a notify method is called
 * afterwards.
 */
abstract class CoreReservationDetailAdapter(var items: List<LocalBookingDetailItem>) : RecyclerView.Adapter<CoreReservationDetailAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.reservation_detail_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.icon)
        // icon holds a drawable resource id set by the dashboard, for example R.drawable.moon for
        // the duration row. It is loaded again on every bind.
        imageView.loadImage(items[position].icon)
        holder.itemView.findViewById<TextView>(R.id.key).text = items[position].key
        holder.itemView.findViewById<TextView>(R.id.value).text = items[position].value
    }
}
