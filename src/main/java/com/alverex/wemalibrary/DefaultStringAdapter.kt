/*
 * Binds each string of the list to a one-line platform text row and reports taps with that text
 * and the row's position.
 */
package com.alverex.wemalibrary

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A plain list of texts; a tap hands the text and its position to onClick. */
class DefaultStringAdapter(private val items: MutableList<String>, private val onClick: (String, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position]
        // Reads adapterPosition when the tap happens, not the bound position, so the reported item
        // follows later list changes.
        holder.itemView.setOnClickListener {
            onClick(items[holder.adapterPosition], holder.adapterPosition)
        }
    }

    override fun getItemCount() = items.size
}
