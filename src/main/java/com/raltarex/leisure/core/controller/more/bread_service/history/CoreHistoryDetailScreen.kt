/*
 * Shows the details of one past order, which it reads from CoreDataStorage.passedIntentData. The
 * history list writes that value just before it starts this screen. defaultOnCreate sets the
 * layout, assigns order, builds the toolbar, fills the nested list of delivery days and sums the
 * total. Then it fills in the payment, transfer and timeslot rows from the order's optional
 * labels.
 */
package com.raltarex.leisure.core.controller.more.bread_service.history

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.ProductOrderRequest
import com.raltarex.leisure.flavor.controller.more.bread_service.history.HistoryDetailSectionAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

abstract class CoreHistoryDetailScreen : ApplicationActivity() {
	/**
	 * Assigned in defaultOnCreate; reading it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var order: ProductOrderRequest
	var totalPrice: Double = 0.0

	fun defaultOnCreate() {
		setContentView(R.layout.bread_service_history_detail_screen)

		// This cast throws if storage holds anything other than a ProductOrderRequest, null
		// included.
		order =
			CoreDataStorage.passedIntentData as ProductOrderRequest

		// Setup the toolbar
		setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
		findViewById<Toolbar>(R.id.toolbar)
			.findViewById<TextView>(R.id.toolbar_title).text =
			LanguageHelper.translations["product_overview_nav_label"].toString()
		showBackButton()

		// Both calls read order, so they must come after the assignment above; setupList requires
		// delivery_schedule to be non-null, while calculateTotalPrice skips a null schedule.
		setupList()
		calculateTotalPrice()

		// The payment text changes only when a label exists; otherwise the layout's own text
		// stays.
		order.payment_label?.let {
			findViewById<TextView>(R.id.payment_method).text =
				it
		}

		order.transfer_label?.let {
			findViewById<TextView>(R.id.transfer_method).text =
				it

			// Only pick-up keeps the timeslot row. When transfer_label is null, the row stays as
			// the layout defines it.
			if (order.transfer_method == "pick_up") {
				findViewById<TextView>(R.id.timeslot).text =
					order.timeslot
			}
			else {
				findViewById<LinearLayout>(R.id.timeslot_layout).visibility =
					View.GONE
			}
		}
	}

	private fun setupList() {
		val recyclerView = findViewById<RecyclerView>(R.id.product_list)

		recyclerView.layoutManager = LinearLayoutManager(globalContext)
		recyclerView.adapter = HistoryDetailSectionAdapter(order.delivery_schedule!!)
	}

	fun calculateTotalPrice() {
		// Resetting first keeps repeated calls from adding onto the old sum. For example, one day
		// with 2 × 1.5 and another with 1 × 3.0 gives 6.0, and products with an amount of 0 or
		// less add nothing.
		totalPrice = 0.0

		order.delivery_schedule?.forEach { deliveryDate ->
			deliveryDate.product.filter { product ->
				product.amount > 0
			}.forEach { product ->
				totalPrice += product.amount * product.price.toDouble()
			}
		}

		findViewById<TextView>(R.id.total_price).text =
			totalPrice.toPrice()
	}
}
