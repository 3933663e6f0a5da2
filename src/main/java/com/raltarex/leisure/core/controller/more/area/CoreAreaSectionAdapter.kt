/*
 * Shows one row per area trip category from the shared home response. Each row has the category
 * name above a horizontal list of the area trips that belong to that category.
 */
package com.raltarex.leisure.core.controller.more.area

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.area.AreaAdapter
import com.alverex.wemalibrary.globalContext

abstract class CoreAreaSectionAdapter : RecyclerView.Adapter<CoreAreaSectionAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.facility_overview_section_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position indexes area_trip_category directly, so getItemCount must count the same list.
        // For example, the row at position 2 shows the third category.
        holder.itemView.findViewById<TextView>(R.id.section).text = CoreDataStorage.homeResponse.area_trip_category[position].name.string
        holder.itemView.findViewById<RecyclerView>(R.id.facility_list).layoutManager = LinearLayoutManager(globalContext, RecyclerView.HORIZONTAL, false)
        // The filter runs again on every bind. It compares each trip's category string with the
        // category's _id. A category with no matching trips still shows its heading over an empty
        // inner list.
        holder.itemView.findViewById<RecyclerView>(R.id.facility_list).adapter = AreaAdapter(CoreDataStorage.homeResponse.area_trip.filter {
            it.category.string == CoreDataStorage.homeResponse.area_trip_category[position]._id
        })
    }

    override fun getItemCount(): Int = CoreDataStorage.homeResponse.area_trip_category.size
}
