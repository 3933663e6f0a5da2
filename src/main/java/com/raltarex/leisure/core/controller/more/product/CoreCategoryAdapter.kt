/*
 * Renders the categories held in CoreDataStorage.productResponse.category as a single-choice list,
 * styling each row by its selected flag. A tap moves the selection to the tapped row, asks the
 * owning CoreProductOverview to rebuild its product list, and redraws every row. Names, flags and
 * count are all read from that shared storage at bind time, so the adapter keeps no copy of its
 * own.
 */
package com.raltarex.leisure.core.controller.more.product

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.alverex.wemalibrary.globalContext

abstract class CoreCategoryAdapter(var productOverview:CoreProductOverview) :
    RecyclerView.Adapter<CoreCategoryAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = globalContext.layoutInflater.inflate(R.layout.product_category_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.product_category_name).text = CoreDataStorage.productResponse.category[position].name.string
        // Both branches set both the tint and the text colour, because a recycled row keeps
        // whatever styling it had before.
        if(CoreDataStorage.productResponse.category[position].selected){
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundTintList(globalContext.resources.getColorStateList(R.color.productDayListSelected))
            holder.itemView.findViewById<TextView>(R.id.product_category_name).setTextColor(ResourcesCompat.getColor(globalContext.resources,R.color.white, null))
        }else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view).setBackgroundTintList(globalContext.resources.getColorStateList(R.color.productDayListUnSelected))
            holder.itemView.findViewById<TextView>(R.id.product_category_name).setTextColor(ResourcesCompat.getColor(globalContext.resources,R.color.defaultTextColor, null))

        }

        holder.itemView.setOnClickListener {
            // Clears the first selected entry before marking the new one, which keeps one category
            // selected. When nothing is selected yet, the safe call skips this step.
            CoreDataStorage.productResponse.category.find { it.selected }?.selected = false
            // Reads the position when the click happens, not the one captured at bind, so it names
            // the row's current place.
            CoreDataStorage.productResponse.category[holder.absoluteAdapterPosition].selected = true
            // Runs after the flags change, so anything it reads from storage already sees the new
            // choice.
            productOverview.setupProductList()
            // A full refresh is needed because two rows change: the old selection and the new one.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return CoreDataStorage.productResponse.category.size
    }
}
