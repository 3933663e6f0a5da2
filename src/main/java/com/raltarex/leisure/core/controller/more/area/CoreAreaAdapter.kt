/*
 * Binds a list of Trip areas to overview rows. Each row shows the area's title, a distance in km
 * when it is positive, and the first overview image, or a cleared image when there is none.
 * Tapping a row writes that trip into CoreDataStorage.passedIntentData and then navigates to the
 * area detail screen. The detail screen reads the trip back from that handoff, so the write must
 * happen before navigate.
 */
package com.raltarex.leisure.core.controller.more.area

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.model.Trip
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.clearImage

abstract class CoreAreaAdapter(var trips: List<Trip>) : RecyclerView.Adapter<CoreAreaAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoreAreaAdapter.ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.area_overview_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.area_title).setText(trips[position].title.string)
        // The text is the distance string plus "km"; for example, a distance whose string is 12 is
        // shown as 12km, while 0 or a negative value shows an empty label.
        if (trips[position].distance.double > 0) {
            holder.itemView.findViewById<TextView>(R.id.distance).text = trips[position].distance.string + "km"
        } else {
            // The label is reset explicitly because holders are recycled; otherwise a row with no
            // distance could show the previous row's value.
            holder.itemView.findViewById<TextView>(R.id.distance).text = ""
        }
        if (trips[position].overview_image.stringarray.isNotEmpty()) {
            val view = holder.itemView.findViewById<ImageView>(R.id.imageView4)
            view.loadImage(Router.getMediaUrl(trips[position].overview_image.stringarray.get(0)))
        } else {
            // Clearing is needed for the same recycling reason; otherwise a row with no image
            // could keep an image loaded for another trip.
            holder.itemView.findViewById<ImageView>(R.id.imageView4).clearImage()
        }
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not captured at bind time, so the trip
            // chosen matches the holder's current place in the list.
            CoreDataStorage.passedIntentData = trips[holder.adapterPosition]
            navController.navigate(R.id.action_areaOverview_to_areaDetail)
        }
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
