/*
 * Lists the Stratech bookings held in the shared CoreDataStorage.bookingStratech list, with one
 * stratech_booking_item row per booking showing its reservation number, accommodation, start date
 * and status. Tapping a row stores that Booking in CoreDataStorage.passedIntentData and then
 * navigates to the detail screen, which reads it from there, so the write must happen before
 * navigate. The item count and the rows both read the shared list, so the list must not change
 * without notifying the adapter.
 */
package com.raltarex.leisure.core.controller.more.booking.stratech

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.navController
import com.alverex.wemalibrary.globalContext

abstract class CoreStratechBookingAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.stratech_booking_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The prefix and the label are hardcoded: reservation_id 42 is shown as "#42".
        holder.itemView.findViewById<TextView>(R.id.reservation_txt).text = "#" + CoreDataStorage.bookingStratech[position].reservation_id
        holder.itemView.findViewById<TextView>(R.id.place).text = CoreDataStorage.bookingStratech[position].accomodation
        holder.itemView.findViewById<TextView>(R.id.date).text = CoreDataStorage.bookingStratech[position].stay_from
        holder.itemView.findViewById<TextView>(R.id.state).text = "Status: " + CoreDataStorage.bookingStratech[position].state
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not taken from the bind, so a row that
            // has moved since it was bound still opens the booking now at its position.
            CoreDataStorage.passedIntentData = CoreDataStorage.bookingStratech[holder.adapterPosition]
            navController.navigate(R.id.action_stratechDashboard_to_stratechBookingDetail)
        }
    }

    override fun getItemCount(): Int {
        return CoreDataStorage.bookingStratech.size
    }

    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

}
