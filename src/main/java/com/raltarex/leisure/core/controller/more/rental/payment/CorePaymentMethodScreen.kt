/*
 * Runs the payment-method step of the rental wizard, listing the methods and computing the
 * subtotal and deposit from the cart. The next button either reopens the payment page of an
 * existing checkout, or builds a RentalOrderToSend from RentalHelper state and places it with
 * CoreApi.placeRentalOrder. The returned checkout is stored in RentalHelper.checkoutResponse and
 * its payment_url is opened with ACTION_VIEW. Before leaving, the screen adds itself to
 * RentalHelper.wizard so a later screen can finish it, and defaultOnDestroy removes it. Subclasses
 * are expected to call defaultOnCreate and defaultOnDestroy.
 */
package com.raltarex.leisure.core.controller.more.rental.payment

import android.content.Intent
import android.net.Uri
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.RentalHelper
import com.raltarex.leisure.core.model.RentalOrderToSend
import com.raltarex.leisure.flavor.controller.more.rental.payment.PaymentMethodAdapter
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.showSnackbar

import java.text.SimpleDateFormat
import java.util.Calendar

abstract class CorePaymentMethodScreen : ApplicationActivity() {

    /**
     * The totals are filled by setupTotalAmount here, before any tap, so the click handler can
     * read subtotal and deposit.
     */
    fun defaultOnCreate() {
        setContentView(R.layout.rental_payment_method_screen)

        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        showBackButton()
        findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
            LanguageHelper.translations["rental_payment_method_title"].toString()

        findViewById<RecyclerView>(R.id.payment_list).layoutManager =
            LinearLayoutManager(globalContext)
        findViewById<RecyclerView>(R.id.payment_list).adapter = PaymentMethodAdapter()

        // RentalHelper times are in seconds and Calendar takes milliseconds. For example, 90
        // becomes 90000.
        val startCal = Calendar.getInstance()
        startCal.timeInMillis = RentalHelper.startTime * 1000
        val endCal = Calendar.getInstance()
        endCal.timeInMillis = RentalHelper.endTime * 1000

        setupTotalAmount()

        findViewById<TranslatableTextView>(R.id.next_btn).setOnClickListener {
            if (RentalHelper.selectedPaymentMethod != null) {
                // Reusing a stored checkout means a second tap, such as after coming back from the
                // browser, opens the same payment page instead of placing another order.
                if (RentalHelper.checkoutResponse != null) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(RentalHelper.checkoutResponse!!.payment_url))
                    RentalHelper.wizard.add(this)
                    globalContext.startActivity(browserIntent)
                } else {
                    DialogHelper.showProgressDialog()
                    val rentalOrder = RentalOrderToSend()
                    // This throws if no category was selected earlier in the wizard.
                    rentalOrder.category = RentalHelper.selectedCategory!!._id

                    rentalOrder.period_end_ts = RentalHelper.endTime
                    rentalOrder.period_start_ts = RentalHelper.startTime

                    // The pattern gives zero-padded day and month followed by a four-digit year,
                    // for example 05-03- then the year.
                    rentalOrder.period_end =
                        SimpleDateFormat("dd-MM-yyyy").format(endCal.time)

                    rentalOrder.period_start =
                        SimpleDateFormat("dd-MM-yyyy").format(startCal.time)

                    rentalOrder.push_profile = DeviceProfileHelper.profileId

                    rentalOrder.customer = RentalHelper.customer

                    rentalOrder.subtotal = subtotal
                    // The total adds the deposit to the subtotal, so a subtotal of 40.0 with a
                    // deposit of 10.0 sends 50.0.
                    rentalOrder.total = subtotal + deposit
                    rentalOrder.deposit = deposit

                    rentalOrder.product = RentalHelper.cartProducts
                    rentalOrder.extra = RentalHelper.cartOptions

                    // The progress dialog is hidden whatever the result. A null response shows the
                    // error snackbar and leaves checkoutResponse unset, so the next tap retries
                    // the order.
                    CoreApi.placeRentalOrder(rentalOrder) {
                        DialogHelper.hideProgressDialog()

                        if (it != null) {
                            RentalHelper.checkoutResponse = it
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it.payment_url))
                            // Registering in the wizard lets the result screen finish this
                            // activity when the flow ends.
                            RentalHelper.wizard.add(this)
                            globalContext.startActivity(browserIntent)
                        } else {
                            showSnackbar(
                                LanguageHelper.translations["rental_something_went_wrong_snackbar"].toString(),
                                INFO
                            )
                        }
                    }
                }
            } else {
                showSnackbar(
                    LanguageHelper.translations["rental_select_payment_method_snackbar"].toString(),
                    INFO
                )
            }
        }
    }

    /**
     * These fields are only added to by setupTotalAmount and are read by the next-button handler
     * when it builds the order.
     */
    var subtotal = 0.0
    var deposit = 0.0

    /**
     * Products add amount times unit_price to the subtotal, and amount times deposit when a
     * deposit is set. For example, 2 units at 15.0 with a deposit of 5.0, plus an option of 1 at
     * 10.0, give a subtotal of 40.0 and a deposit of 10.0.
     */
    fun setupTotalAmount() {
        RentalHelper.cartProducts.forEach {
            subtotal += it.amount * it.unit_price

            deposit += if (it.deposit != null) {
                it.amount * it.deposit!!
            } else {
                0.0
            }
        }

        // Options add only to the subtotal, never to the deposit.
        RentalHelper.cartOptions.forEach {
            subtotal += it.amount * it.unit_price
        }
    }

    /**
     * Removing the screen keeps a destroyed activity out of the list that the result screen
     * finishes.
     */
    fun defaultOnDestroy() {
        RentalHelper.wizard.remove(this)
    }
}
