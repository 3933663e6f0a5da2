/*
 * Shows the order history held in CoreDataStorage.breadServiceResponse.history as a striped list
 * with one row per past order, reading that shared list on every bind and count. Tapping a row
 * puts its entry into CoreDataStorage.passedIntentData and then starts HistoryDetailScreen, so the
 * detail screen depends on that write happening before it opens.
 */
package com.raltarex.leisure.core.controller.more.bread_service.history

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.flavor.controller.more.bread_service.history.HistoryDetailScreen
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

abstract class CoreHistoryAdapter : RecyclerView.Adapter<CoreHistoryAdapter.ViewHolder>() {

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = globalContext.layoutInflater.inflate(
			R.layout.bread_service_history_item,
			parent,
			false
		)

		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// Both branches set a colour because a recycled row keeps whatever colour it was given
		// last; position 0 gets "#FFFFFF", position 1 gets "#EEEEEE", and so on.
		if (holder.absoluteAdapterPosition % 2 == 0) {
			holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view)
				.setBackgroundColor(Color.parseColor("#FFFFFF"))
		}
		else {
			holder.itemView.findViewById<ConstraintLayout>(R.id.parent_view)
				.setBackgroundColor(Color.parseColor("#EEEEEE"))
		}

		// The translated title template has its {ORDER_NUMBER} token replaced with this entry's
		// order number.
		holder.itemView.findViewById<TextView>(R.id.item_title).text =
			LanguageHelper.translations["order_history_order_title_label"].toString()
				.replace(
					"{ORDER_NUMBER}",
					CoreDataStorage.breadServiceResponse.history[position].order_number.toString()
				)
		holder.itemView.findViewById<TextView>(R.id.date).text =
			CoreDataStorage.breadServiceResponse.history[position].date
		holder.itemView.findViewById<TextView>(R.id.price).text =
			CoreDataStorage.breadServiceResponse.history[position].total_price.toPrice()

		// The entry is looked up from absoluteAdapterPosition when the row is tapped, not from the
		// bound position. The entry is stored before startActivity because the detail screen casts
		// passedIntentData to ProductOrderRequest as it is created.
		holder.itemView.setOnClickListener {
			CoreDataStorage.passedIntentData =
				CoreDataStorage.breadServiceResponse.history[holder.absoluteAdapterPosition]
			globalContext.startActivity(
				Intent(
					globalContext,
					HistoryDetailScreen::class.java
				)
			)
		}
	}

	override fun getItemCount(): Int {
		return CoreDataStorage.breadServiceResponse.history.size
	}
}
