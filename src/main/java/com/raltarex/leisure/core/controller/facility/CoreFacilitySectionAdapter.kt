/*
 * Lays out one row per facility category, each with the category name and a horizontal list of the
 * facilities whose category string equals that category's _id. The constructor's categories set
 * the row count, while the facilities are read again from CoreDataStorage.homeResponse on every
 * bind.
 */
package com.raltarex.leisure.core.controller.facility

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.FacilityCategory
import com.raltarex.leisure.flavor.controller.facility.FacilityAdapter
import com.alverex.wemalibrary.globalContext

abstract class CoreFacilitySectionAdapter(var categories: List<FacilityCategory>) : RecyclerView.Adapter<CoreFacilitySectionAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.facility_overview_section_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every bind gives the inner list a fresh layout manager and a fresh FacilityAdapter, so a
     * recycled row never keeps its previous category's facilities; with categories whose _id
     * values are a and b, row 1 shows only facilities whose category string is b.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.section).text = categories[position].name.string
        holder.itemView.findViewById<RecyclerView>(R.id.facility_list).layoutManager = LinearLayoutManager(globalContext, LinearLayoutManager.HORIZONTAL, false)
        // Show only the facilities belonging to this section's category
        holder.itemView.findViewById<RecyclerView>(R.id.facility_list).adapter = FacilityAdapter(CoreDataStorage.homeResponse.facility.filter { it.category.string == categories[position]._id })
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
