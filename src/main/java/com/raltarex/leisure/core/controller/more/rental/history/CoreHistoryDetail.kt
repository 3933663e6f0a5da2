/*
 * Shows one past rental order on a detail screen. It reads the order that was handed over through
 * CoreDataStorage.passedIntentData and writes its number, pickup text, category and price labels
 * into the layout. It then builds two lists with HistoryDetailAdapter: one for the order's
 * products and one for its extras. If the order has no extras, the extras label is hidden instead.
 * A subclass must call defaultOnCreate for any of this to happen.
 */
package com.raltarex.leisure.core.controller.more.rental.history

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.RentalOrderDetailItem
import com.raltarex.leisure.flavor.controller.more.rental.history.HistoryDetailAdapter
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.globalContext
import kotlinx.android.synthetic.main.rental_history_detail.*

abstract class CoreHistoryDetail : ApplicationActivity() {

    // Holds an empty placeholder order until defaultOnCreate replaces it with the passed data.
    var order : RentalOrderDetailItem = RentalOrderDetailItem()

    fun defaultOnCreate() {
        // The layout must be set before any synthetic view references below can resolve.
        setContentView(R.layout.rental_history_detail)

        // The `as` cast fails if the stored intent data is missing or is not a
        // RentalOrderDetailItem.
        order = CoreDataStorage.passedIntentData as RentalOrderDetailItem

        setupToolbar(toolbar, true)
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = order.order_number
        showBackButton()

        description.text = order.pickup_text

        category_name.text = order.category_label
        subtotal_label.text = order.subtotal
        deposit_label.text = order.deposit
        total_label.text = order.total

        product_list.layoutManager = LinearLayoutManager(globalContext)
        product_list.adapter = HistoryDetailAdapter(order.product)

        // With no extras, option_list gets no adapter and only the albl label is hidden.
        if (order.extra.isNotEmpty()) {
            option_list.layoutManager = LinearLayoutManager(globalContext)
            option_list.adapter = HistoryDetailAdapter(order.extra)
        } else {
            albl.visibility = View.GONE
        }
    }
}
