/*
 * Activity that shows the order overview for all selected days and the running total price.
 * defaultOnCreate sets the layout, registers the activity in BreadServiceHelper.wizard, sets up
 * the toolbar, fills the list through OrderOverviewSectionAdapter and computes the first total.
 * Product adapters call calculateTotalPrice again after each amount change. The next button moves
 * on to MethodSelectionScreen.
 */
package com.raltarex.leisure.core.controller.more.bread_service.request.third_screen

import android.content.Intent
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.flavor.controller.more.bread_service.request.MethodSelectionScreen
import com.raltarex.leisure.flavor.controller.more.bread_service.request.third_screen.OrderOverviewSectionAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

abstract class CoreSandwichOrderOverview : ApplicationActivity() {

    /**
     * Holds the sum from the last calculateTotalPrice call, and is 0.0 before the first one.
     */
    var totalPrice: Double = 0.0

    /**
     * setContentView has to run first, because every findViewById call below, including the one
     * inside calculateTotalPrice, looks in this layout.
     */
    fun defaultOnCreate() {
        setContentView(R.layout.bread_service_order_overview)
        BreadServiceHelper.wizard.add(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        toolbar.findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["bread_overview_nav_label"].toString()
        showBackButton()

        setupList()

        calculateTotalPrice()

        findViewById<TranslatableButton>(R.id.next_btn).setOnClickListener {
            startActivity(Intent(this, MethodSelectionScreen::class.java))
        }
    }

    private fun setupList() {
        findViewById<RecyclerView>(R.id.product_list).layoutManager = LinearLayoutManager(globalContext)
        findViewById<RecyclerView>(R.id.product_list).adapter = OrderOverviewSectionAdapter()
    }

    /**
     * The total is reset first so that repeated calls do not add onto the previous sum. For
     * example, 2 × 1.50 on one day plus 1 × 0.80 on another gives 3.80. The result is written into
     * the translated tax label in place of {PRICE}.
     */
    fun calculateTotalPrice() {
        totalPrice = 0.0
        BreadServiceHelper.selectedDays.forEach { day ->
            day.products.filter { product ->
                product.amount > 0
            }.forEach { sandwichProduct ->
                totalPrice += sandwichProduct.amount * sandwichProduct.price.double
            }
        }
        findViewById<TextView>(R.id.total_price).text =
            LanguageHelper.translations["order_price_tax_label"].toString().replace("{PRICE}", totalPrice.toPrice())
    }
}
