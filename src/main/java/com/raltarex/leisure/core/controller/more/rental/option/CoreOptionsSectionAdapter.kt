/*
 * Builds the outer list of option sections from RentalHelper.options. Each row shows the section
 * name above a nested list. That nested list uses an OptionsAdapter that gets the section's extra
 * options and the row position, and the position serves as the section's localId when cart entries
 * are matched.
 */
package com.raltarex.leisure.core.controller.more.rental.option

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.flavor.controller.more.rental.option.OptionsAdapter
import com.alverex.wemalibrary.globalContext

abstract class CoreOptionsSectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.rental_options_section_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.textView35).text = RentalHelper.options[position].name
        // A new layout manager and adapter are created on every bind, so a rebound row always
        // rebuilds its nested list from the current data.
        holder.itemView.findViewById<RecyclerView>(R.id.option_list).layoutManager = LinearLayoutManager(globalContext)
        holder.itemView.findViewById<RecyclerView>(R.id.option_list).adapter = OptionsAdapter(RentalHelper.options[position].extra, position)
    }

    override fun getItemCount(): Int {
        // The count is read live from RentalHelper.options, so it reflects whatever that list
        // holds at layout time.
        return RentalHelper.options.size
    }
}
