/*
 * Shows one past order taken from CoreDataStorage.passedIntentData, which must hold a
 * ProductOrderRequest before this screen is created. The toolbar title carries the order number,
 * and HistoryProductAdapter lists the ordered products. The total, date and time slot fill the
 * labels below the list.
 */
package com.raltarex.leisure.core.controller.more.product.history

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.ProductOrderRequest
import com.raltarex.leisure.flavor.controller.more.product.history.HistoryProductAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

abstract class CoreHistoryDetailScreen : ApplicationActivity() {

    /**
     * Assigned at the start of defaultOnCreate. setupList and the labels read it, so they must run
     * after that assignment.
     */
    lateinit var order : ProductOrderRequest

    fun defaultOnCreate() {
        setContentView(R.layout.bread_service_history_detail_screen)

        // The cast throws if passedIntentData is null or holds another type.
        order = CoreDataStorage.passedIntentData as ProductOrderRequest

        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["order_history_order_title_label"].toString()
                .replace("{ORDER_NUMBER}", order.order_number.toString())
        showBackButton()
        setupList()

        findViewById<TextView>(R.id.total_price).text = LanguageHelper.translations["product_totalprice_tax_label"].toString().replace("{PRICE}", order.total_price.toPrice())
        findViewById<TextView>(R.id.day_label).text = order.date
        // The day label is shown and the payment and transfer sections are hidden, so only fields
        // this screen fills from the order appear.
        findViewById<TextView>(R.id.day_label).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.payment_method_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.transfer_layout).visibility = View.GONE
        findViewById<TextView>(R.id.timeslot).text = order.timeslot
    }

    private fun setupList() {
        findViewById<RecyclerView>(R.id.product_list).layoutManager = LinearLayoutManager(globalContext)
        // The !! throws if the order has no product list; an empty list shows no rows.
        findViewById<RecyclerView>(R.id.product_list).adapter = HistoryProductAdapter(order.product!!)
    }

}
