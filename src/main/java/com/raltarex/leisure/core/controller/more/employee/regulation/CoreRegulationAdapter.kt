/*
 * Shows each Regulation in the given list as a row with its title. Tapping a row serializes that
 * Regulation to JSON with Gson and opens RegulationDetail with it under the "regulation" extra,
 * which CoreRegulationDetail parses back. Views are inflated and activities are started through
 * globalContext.
 */
package com.raltarex.leisure.core.controller.more.employee.regulation

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.Regulation
import com.raltarex.leisure.flavor.controller.more.employee.regulation.RegulationDetail
import com.alverex.wemalibrary.globalContext

abstract class CoreRegulationAdapter(private var regulation: List<Regulation>) : RecyclerView.Adapter<CoreRegulationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(globalContext).inflate(R.layout.regulation_item, parent, false)

        return ViewHolder(itemView)
    }

    override fun getItemCount() = regulation.size

    /**
     * The click listener captures the position from this bind, so a tap opens the Regulation that
     * was at that index when the row was bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.regulation_title).text =
            regulation[position].title.string
        holder.itemView.setOnClickListener {
            globalContext.startActivity(
                Intent(globalContext, RegulationDetail::class.java)
                    .putExtra("regulation", Gson().toJson(regulation[position]))
            )
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
