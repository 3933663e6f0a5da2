/*
 * Binds a list of BookingPayment entries to a RecyclerView, with one booking_order_item row per
 * payment showing its label and its amount_left passed through toPrice. Rows read payments
 * directly, so after replacing that var the adapter has to be notified that its data changed.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.BookingPayment
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

abstract class CoreOrderAdapter(var payments: List<BookingPayment>) : RecyclerView.Adapter<CoreOrderAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoreOrderAdapter.ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.booking_order_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.label).text = payments[position].label
        // Both text views are looked up again on every bind, because ViewHolder keeps no
        // references to them.
        holder.itemView.findViewById<TextView>(R.id.value).text = payments[position].amount_left.toPrice()
    }

    override fun getItemCount(): Int {
        return payments.size
    }

    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

}
