/*
 * Lists the employee's messages straight from the shared CoreDataStorage.notificationResponse,
 * showing each title, a readable publish date and a read overlay, and opens the detail screen on
 * tap. The adapter keeps no copy of its own, so the count and each binding come from whatever list
 * is stored at the moment of the call.
 */
package com.raltarex.leisure.core.controller.more.employee.message

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.employee.message.MessageDetail
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toReadableDate
import android.view.View

abstract class CoreMessageAdapter() :RecyclerView.Adapter<CoreMessageAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.message_list_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.notification).text = CoreDataStorage.notificationResponse.items[position].title.string
        holder.itemView.findViewById<TextView>(R.id.date).text = CoreDataStorage.notificationResponse.items[position].publish_datetime.string.toReadableDate()

        holder.itemView.findViewById<View>(R.id.overlay_view).visibility = View.GONE
        /**
         * Reset to GONE first because holders are recycled, then show the overlay only for items
         * already read.
         */
        if (CoreDataStorage.notificationResponse.items[position].has_read) holder.itemView.findViewById<View>(R.id.overlay_view).visibility = View.VISIBLE

        holder.itemView.setOnClickListener {
            // adapterPosition gives the row's position at tap time. The item is handed over
            // through passedIntentData, which CoreMessageDetail casts back to a Notification.
            CoreDataStorage.passedIntentData = CoreDataStorage.notificationResponse.items[holder.adapterPosition]
            globalContext.startActivity(Intent(globalContext, MessageDetail::class.java))
        }
    }

    override fun getItemCount(): Int = CoreDataStorage.notificationResponse.items.size
}
