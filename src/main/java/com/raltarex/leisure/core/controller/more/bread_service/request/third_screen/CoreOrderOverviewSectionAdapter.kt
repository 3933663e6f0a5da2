/*
 * Builds the order overview as one section per entry in BreadServiceHelper.selectedDays. Each
 * section shows the day's date without the year and a nested list of only those products with a
 * positive amount. When a day has no such product, a placeholder is shown instead.
 */
package com.raltarex.leisure.core.controller.more.bread_service.request.third_screen

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.flavor.controller.more.bread_service.request.third_screen.OrderOverviewProductAdapter
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toReadableDateWithoutYear

import kotlinx.android.synthetic.main.bread_service_order_overview_section_item.view.*

abstract class CoreOrderOverviewSectionAdapter : RecyclerView.Adapter<CoreOrderOverviewSectionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            globalContext.layoutInflater.inflate(
                R.layout.bread_service_order_overview_section_item,
                parent,
                false
            )
        )
    }

    // Each bind gives the nested list a new layout manager and a new adapter. filter and
    // toMutableList build a new list, but it holds the same product objects, so amount changes in
    // the nested adapter reach the shared day.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.day_label.text =
            BreadServiceHelper.selectedDays[position].date.toReadableDateWithoutYear()
        holder.itemView.product_list.layoutManager = LinearLayoutManager(globalContext)
        holder.itemView.product_list.adapter =
            OrderOverviewProductAdapter(BreadServiceHelper.selectedDays[position].products.filter { product ->
                product.amount > 0
            }.toMutableList())
        // The placeholder is hidden first so that a recycled section does not keep it. For
        // example, a day whose products all have amount 0 gets an empty nested list and shows the
        // placeholder.
        holder.itemView.placeholder.visibility = View.GONE

        if (BreadServiceHelper.selectedDays[position].products.filter { product ->
                product.amount > 0
            }.isEmpty()) {
            holder.itemView.placeholder.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return BreadServiceHelper.selectedDays.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
