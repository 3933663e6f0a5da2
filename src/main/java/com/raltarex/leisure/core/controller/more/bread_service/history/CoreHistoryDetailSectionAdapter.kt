/*
 * Shows one row per delivery day of an order. Each row has the day's date label and a nested list
 * of that day's products built with HistoryDetailProductAdapter. When the day has no products, a
 * placeholder is shown instead.
 */
package com.raltarex.leisure.core.controller.more.bread_service.history

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.model.SandwichDayToSend
import com.raltarex.leisure.flavor.controller.more.bread_service.history.HistoryDetailProductAdapter
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.globalContext

abstract class CoreHistoryDetailSectionAdapter(
	var orderDates: List<SandwichDayToSend>
) : RecyclerView.Adapter<CoreHistoryDetailSectionAdapter.ViewHolder>() {

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = globalContext.layoutInflater.inflate(
			R.layout.bread_service_order_overview_section_item,
			parent,
			false
		)

		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.itemView.findViewById<TextView>(R.id.day_label).text =
			orderDates[position].date
		// A new layout manager and adapter are attached on every bind, so a recycled row never
		// keeps the previous day's products.
		holder.itemView.findViewById<RecyclerView>(R.id.product_list).layoutManager =
			LinearLayoutManager(globalContext)
		holder.itemView.findViewById<RecyclerView>(R.id.product_list).adapter =
			HistoryDetailProductAdapter(
				orderDates[position].product
			)
		// The placeholder is hidden first and shown again only for an empty day, which resets
		// recycled rows in both directions.
		holder.itemView.findViewById<TranslatableTextView>(R.id.placeholder).visibility =
			View.GONE

		if (orderDates[position].product.isEmpty()) {
			holder.itemView.findViewById<TranslatableTextView>(R.id.placeholder).visibility =
				View.VISIBLE
		}
	}

	override fun getItemCount(): Int {
		return orderDates.size
	}
}
