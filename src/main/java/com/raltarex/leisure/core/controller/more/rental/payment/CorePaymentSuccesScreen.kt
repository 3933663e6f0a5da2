/*
 * Shows the outcome after the user returns from the payment page. It asks
 * CoreApi.getCheckoutStatus about the stored RentalHelper.checkoutResponse and switches on the
 * returned status string. "paid" fills the success view with the order number, pickup text,
 * product and option lists and totals. "pending" and "cancelled" show the failure layout. Closing
 * after success or cancellation clears checkoutResponse and finishes every activity registered in
 * RentalHelper.wizard, ending the rental flow. Closing while pending finishes only this screen and
 * keeps the checkout for reuse.
 */
package com.raltarex.leisure.core.controller.more.rental.payment

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.flavor.controller.more.rental.order_overview.OrderOverviewOptionsAdapter
import com.raltarex.leisure.flavor.controller.more.rental.order_overview.OrderOverviewProductAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.fromHtml
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.toPrice

abstract class CorePaymentSuccesScreen : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.rental_payment_succes_screen)

        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)

        DialogHelper.showProgressDialog()
        // The !! requires a checkout to exist before this screen opens. A status other than the
        // three handled ones matches no branch, so neither the success nor the failure content is
        // filled in.
        CoreApi.getCheckoutStatus(RentalHelper.checkoutResponse!!.id, "RentalOrder") {
            when (it) {
                "paid" -> {
                    findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
                        LanguageHelper.translations["rental_payment_success_title"].toString()
                    // The {ORDER} placeholder is replaced with the order number, so "Order
                    // {ORDER}" with R12 becomes "Order R12".
                    findViewById<TextView>(R.id.reservation_no).text =
                        LanguageHelper.translations["rental_payment_success_subtitle"].toString()
                            .replace("{ORDER}", RentalHelper.checkoutResponse!!.order_number)

                    setupSuccessScreen()
                }
                "pending" -> {
                    // Pending keeps checkoutResponse, so after this close the payment-method
                    // screen's next button reopens the same payment_url rather than placing a new
                    // order.
                    findViewById<ConstraintLayout>(R.id.failure_layout).visibility = View.VISIBLE
                    findViewById<TranslatableTextView>(R.id.title_status).text =
                        LanguageHelper.translations["rental_payment_cancelled_title"].toString()
                    findViewById<TranslatableTextView>(R.id.description_status).text =
                        LanguageHelper.translations["rental_payment_cancelled_description"].toString()
                    findViewById<TranslatableTextView>(R.id.close_btn).setOnClickListener {
                        finish()
                    }
                }
                "cancelled" -> {
                    findViewById<ConstraintLayout>(R.id.failure_layout).visibility = View.VISIBLE
                    findViewById<TranslatableTextView>(R.id.title_status).text =
                        LanguageHelper.translations["rental_payment_cancelled_title"].toString()
                    findViewById<TranslatableTextView>(R.id.description_status).text =
                        LanguageHelper.translations["rental_payment_cancelled_description"].toString()
                    findViewById<TranslatableTextView>(R.id.close_btn).setOnClickListener {
                        // Clearing the checkout first makes the next pass through the wizard place
                        // a fresh order.
                        RentalHelper.checkoutResponse = null
                        // Each wizard screen that registered itself before opening the browser is
                        // finished here, along with this one.
                        RentalHelper.wizard.forEach {
                            it.finish()
                        }
                        finish()
                    }
                }
            }
        }
    }

    private fun setupSuccessScreen() {
        findViewById<TextView>(R.id.description).text =
            RentalHelper.checkoutResponse!!.pickup_text.fromHtml()
        // The safe calls leave the text null when no category is stored.
        findViewById<TextView>(R.id.category_name).text =
            RentalHelper.selectedCategory?.name?.string

        // The option list is shown only when the cart has options; otherwise its heading is
        // hidden.
        if (RentalHelper.cartOptions.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.option_list).layoutManager =
                LinearLayoutManager(globalContext)
            findViewById<RecyclerView>(R.id.option_list).adapter =
                OrderOverviewOptionsAdapter(RentalHelper.cartOptions, null)
        } else {
            findViewById<TranslatableTextView>(R.id.albl).visibility = View.GONE
        }

        findViewById<RecyclerView>(R.id.product_list).layoutManager =
            LinearLayoutManager(globalContext)
        findViewById<RecyclerView>(R.id.product_list).adapter =
            OrderOverviewProductAdapter(null)

        // This button exits the flow the same way as the cancelled close: it drops the checkout
        // and finishes the whole wizard.
        findViewById<TranslatableTextView>(R.id.textView28).setOnClickListener {
            RentalHelper.checkoutResponse = null
            RentalHelper.wizard.forEach {
                it.finish()
            }
            finish()
        }

        setupTotalAmount()
    }

    /**
     * Uses local totals, so repeated calls do not add up. Products and options are summed as in the
     * placed order; only products carry a deposit, and a null deposit counts as 0.
     */
    fun setupTotalAmount() {
        var subtotal = 0.0
        var deposit = 0.0

        RentalHelper.cartProducts.forEach {
            subtotal += it.amount * it.unit_price

            deposit += if (it.deposit != null) {
                it.amount * it.deposit!!
            } else {
                0.0
            }
        }

        RentalHelper.cartOptions.forEach {
            subtotal += it.amount * it.unit_price
        }

        // The total is subtotal plus deposit, each formatted with toPrice. Cart values of 40.0 and
        // 10.0 show a total of 50.0.
        findViewById<TextView>(R.id.subtotal_label).text = subtotal.toPrice()
        findViewById<TextView>(R.id.deposit_label).text = deposit.toPrice()
        findViewById<TextView>(R.id.total_label).text = (subtotal + deposit).toPrice()
    }
}
