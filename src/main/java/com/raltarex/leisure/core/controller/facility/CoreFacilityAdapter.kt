/*
 * Lists facilities in a RecyclerView, one row per entry in facilities, each showing the first
 * overview image and the title. Tapping a row stores that facility in
 * CoreDataStorage.passedIntentData and then navigates to the detail destination, which reads it
 * from there, so the store must come before navigate.
 */
package com.raltarex.leisure.core.controller.facility

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.helper.navController
import com.raltarex.leisure.core.model.Facility
import com.alverex.api.Router
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.loadImage
import com.alverex.wemalibrary.clearImage

abstract class CoreFacilityAdapter(var facilities : List<Facility>) : RecyclerView.Adapter<CoreFacilityAdapter.ViewHolder>(){

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Inflates with globalContext's inflater and passes parent only for layout params, without
         * attaching to it.
         */
        val view = globalContext.layoutInflater.inflate(R.layout.facility_overview_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only the first overview image is shown; with none, no load is started and the image is
        // cleared.
        if(facilities[position].overview_image.stringarray.isNotEmpty()){

            holder.itemView.findViewById<ImageView>(R.id.imageView4).loadImage(
                Router.getMediaUrl(facilities[position].overview_image.stringarray[0])
            )

        } else {
            // Holders are recycled, so without this clear a row with no image would keep the image
            // of an earlier bound facility.
            holder.itemView.findViewById<ImageView>(R.id.imageView4).clearImage()
        }

        holder.itemView.findViewById<TextView>(R.id.facility_title).text = facilities[position].title.string

        holder.itemView.setOnClickListener {
            CoreDataStorage.passedIntentData = facilities[position]
            navController.navigate(R.id.action_facilityOverview_to_facilityDetail)
        }

    }

    override fun getItemCount(): Int {
        return facilities.size
    }

}
