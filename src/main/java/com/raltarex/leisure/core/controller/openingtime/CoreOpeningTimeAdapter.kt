/*
 * Shows the facilities of one opening-time day, passed in at construction. Each row gets an
 * alternating background, a rounded first overview image, the facility name and its time label.
 * Unlike the day and task adapters, it keeps its own list in `facilities`. A different day is
 * shown by building a new adapter around that day's list.
 */
package com.raltarex.leisure.core.controller.openingtime

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.OpeningTimeFacility
import com.alverex.api.Router
import com.alverex.wemalibrary.getColor
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadRoundedImage
import com.alverex.wemalibrary.clearImage

/**
 * `facilities` is a public var, but nothing here notifies the adapter when it is reassigned.
 */
abstract class CoreOpeningTimeAdapter(var facilities: List<OpeningTimeFacility>) :
    RecyclerView.Adapter<CoreOpeningTimeAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.openingtime_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Even rows use openingTimeBackgroundGrey and odd rows use white, which is the reverse of
        // the task list's order, where row 0 is white.
        if (position % 2 == 0)
            holder.itemView.setBackgroundColor(getColor(R.color.openingTimeBackgroundGrey))
        else holder.itemView.setBackgroundColor(getColor(R.color.white))

        // Only the first overview image is shown. A facility with no images clears the image view,
        // which a recycled row may have filled for another facility.
        if (!facilities[position].overview_image.isEmpty())
            loadRoundedImage(
                holder.itemView.findViewById(R.id.openingtime_img),
                Router.getMediaUrl(facilities[position].overview_image[0])
            )
        else holder.itemView.findViewById<ImageView>(R.id.openingtime_img).clearImage()
        holder.itemView.findViewById<TextView>(R.id.title).text = facilities[position].facility
        holder.itemView.findViewById<TextView>(R.id.openingtime).text =
            facilities[position].time_label
    }

    override fun getItemCount(): Int {
        return facilities.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
