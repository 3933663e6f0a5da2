/*
 * Builds the order overview activity, which shows the rental start and end days, the chosen
 * category, the cart products and the merged cart options, and keeps the subtotal, deposit and
 * total labels up to date. defaultOnCreate sets up the layout and both lists, then computes the
 * first totals. The two adapters call setupTotalAmount back whenever an amount changes.
 * finalOptions is the list the options adapter edits in place, and it becomes
 * RentalHelper.cartOptions when the user continues to payment.
 */
package com.raltarex.leisure.core.controller.more.rental.order_overview

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.core.model.RentalProductToSend
import com.raltarex.leisure.flavor.controller.more.rental.order_overview.OrderOverviewOptionsAdapter
import com.raltarex.leisure.flavor.controller.more.rental.order_overview.OrderOverviewProductAdapter
import com.raltarex.leisure.flavor.controller.more.rental.payment.PaymentMethodScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

import java.text.SimpleDateFormat
import java.util.Calendar

abstract class CoreOrderOverviewScreen : ApplicationActivity() {

    var finalOptions = mutableListOf<RentalProductToSend>()
    var subtotal: Double = 0.0
    var deposit: Double = 0.0

    fun defaultOnCreate() {
        setContentView(R.layout.rental_order_overview)

        setupToolbar(findViewById(R.id.toolbar), true)
        findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations.get("rental_overview_title").toString()
        showBackButton()

        val startDate = Calendar.getInstance()
        // startTime and endTime are held in seconds, so they are multiplied by 1000 for the
        // millisecond Calendar field, and the 1000L makes the product a Long.
        startDate.timeInMillis = RentalHelper.startTime * 1000L

        // Each date is shown twice: as a short weekday name, and as the day plus the full month
        // name, both in the default locale.
        findViewById<TextView>(R.id.textView30).text = SimpleDateFormat("EEE").format(startDate.time)
        findViewById<TextView>(R.id.textView31).text = SimpleDateFormat("dd MMMM").format(startDate.time)

        val endDate = Calendar.getInstance()
        endDate.timeInMillis = RentalHelper.endTime * 1000L

        findViewById<TextView>(R.id.textView33).text = SimpleDateFormat("EEE").format(endDate.time)
        findViewById<TextView>(R.id.textView32).text = SimpleDateFormat("dd MMMM").format(endDate.time)

        findViewById<TextView>(R.id.category_name).text = RentalHelper.selectedCategory!!.name.string

        findViewById<RecyclerView>(R.id.product_list).layoutManager = LinearLayoutManager(globalContext)
        findViewById<RecyclerView>(R.id.product_list).adapter = OrderOverviewProductAdapter(this)

        if (RentalHelper.cartOptions.isNotEmpty()) {
            RentalHelper.cartOptions.forEach { product ->
                if (finalOptions.firstOrNull({ data -> data.id == product.id }) != null) {
                    finalOptions.firstOrNull({ data -> data.id == product.id })!!.amount = finalOptions.firstOrNull({ data -> data.id == product.id })!!.amount + product.amount
                } else {
                    val item = RentalProductToSend()
                    item.let {
                        it.name = product.name
                        it.id = product.id
                        it.amount = product.amount
                        it.unit_price = product.unit_price
                        it.deposit = product.deposit
                        it.image = product.image
                        it.available_items = product.available_items
                    }

                    finalOptions.add(item)
                }
            }

            findViewById<RecyclerView>(R.id.option_list).layoutManager = LinearLayoutManager(globalContext)
            findViewById<RecyclerView>(R.id.option_list).adapter = OrderOverviewOptionsAdapter(finalOptions, this)
        } else {
            // With no options the label is hidden and option_list gets no adapter.
            findViewById<TranslatableTextView>(R.id.label).visibility = View.GONE
        }

        // Totals are computed only after finalOptions is built, so the options count from the
        // first display.
        setupTotalAmount()

        findViewById<TranslatableTextView>(R.id.textView28).setOnClickListener {
            // The activity is registered in RentalHelper.wizard before the payment screen opens,
            // and it is removed again in onDestroy.
            RentalHelper.wizard.add(this)
            RentalHelper.cartOptions = finalOptions
            globalContext.startActivity(Intent(globalContext, PaymentMethodScreen::class.java))
        }
    }

    fun setupTotalAmount() {
        // Both sums start from zero on each call, so repeated calls from the adapters don't add
        // up. A product at 2 × 10.0 with deposit 5.0 and an option at 1 × 3.0 give subtotal 23.0,
        // deposit 10.0 and total 33.0. Only product deposits are summed.
        subtotal = 0.0
        deposit = 0.0

        RentalHelper.cartProducts.forEach { product ->
            subtotal += product.amount * product.unit_price!!

            if (product.deposit != null) {
                deposit += product.amount * product.deposit!!
            }
        }

        finalOptions.forEach { option ->
            subtotal += option.amount * option.unit_price!!
        }

        findViewById<TextView>(R.id.subtotal_label).text = toPrice(
            subtotal
        )
        findViewById<TextView>(R.id.deposit_label).text = toPrice(
            deposit
        )
        findViewById<TextView>(R.id.total_label).text = toPrice(
            subtotal + deposit
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        RentalHelper.wizard.remove(this)
    }
}
