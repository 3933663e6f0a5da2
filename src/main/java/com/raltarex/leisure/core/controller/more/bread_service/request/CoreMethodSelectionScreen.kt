/*
 * Handles the payment and delivery step of a bread order. On creation it totals the selected days'
 * products, wires choice dialogs for payment method, transfer method and time slot, and preselects
 * any method that has exactly one option. The next button checks the selections, then either
 * fetches a checkout when the payment method is "mollie" or clears the stored checkout response,
 * and in both cases builds and sends a ProductOrderRequest. After sending, the stored checkout
 * response decides whether the checkout URL opens in a viewer or OrderCompletionScreen starts.
 * State is shared through BreadServiceHelper and CoreDataStorage.breadServiceResponse, both read
 * during defaultOnCreate.
 */
package com.raltarex.leisure.core.controller.more.bread_service.request

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.gson.internal.LinkedTreeMap
import com.raltarex.leisure.R
import com.raltarex.leisure.core.api.CoreApi
import com.raltarex.leisure.core.helper.BreadServiceHelper
import com.raltarex.leisure.core.helper.CoreDataStorage
import com.raltarex.leisure.core.model.ProductOrderRequest
import com.raltarex.leisure.core.model.ProductToSend
import com.raltarex.leisure.core.model.SandwichDayToSend
import com.raltarex.leisure.core.model.TimeSlot
import com.raltarex.leisure.flavor.controller.more.bread_service.request.OrderCompletionScreen
import com.alverex.controller.LanguageHelper
import com.alverex.view.TranslatableButton
import com.alverex.view.TranslatableTextView
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DeviceProfileHelper
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.showSnackbar
import com.alverex.wemalibrary.toPrice

abstract class CoreMethodSelectionScreen: ApplicationActivity() {
    /**
     * Holds the option key from payment_methods.stringarray, not the translated label shown in the
     * field; "mollie" selects the checkout path.
     */
    var selectedPaymentMethod: String? = null
    /**
     * Holds a transfer_method key; "pick_up" makes a time slot required and visible.
     */
    var selectedTransferMethod: String? = null
    /**
     * Only set while the transfer method is "pick_up"; the text watcher resets it to null for any
     * other method.
     */
    var selectedTimeslot: TimeSlot? = null
    /**
     * Filled by setupTotalAmount and sent as its toString form, both to the checkout call and in
     * the request.
     */
    var totalPrice: Double = 0.0

    fun defaultOnCreate() {
        setContentView(R.layout.bread_service_method_selection_screen)
        BreadServiceHelper.wizard.add(this)

        setupToolbar(findViewById(R.id.toolbar), true)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = LanguageHelper.translations["bread_payment_nav_label"].toString()
        showBackButton()

        setupTotalAmount()
        setupFields()

        findViewById<TranslatableButton>(R.id.next_btn).setOnClickListener {
            // A click with a missing payment or transfer method does nothing and shows no message.
            if (selectedPaymentMethod == null || selectedTransferMethod == null) return@setOnClickListener
            if (selectedTransferMethod == "pick_up" && selectedTimeslot == null) {
                showSnackbar(LanguageHelper.translations["bread_payment_select_pickup_time_snackbar"].toString(), INFO)
                return@setOnClickListener
            }

            DialogHelper.showProgressDialog()
            if (selectedPaymentMethod == "mollie") {
                // The checkout id goes into the request as mollie_id, and the stored response
                // later tells the send callback to open its checkout URL.
                CoreApi.getCheckoutUrl("BreadService", totalPrice.toString()) {checkoutResponse ->
                    BreadServiceHelper.checkoutResponse = checkoutResponse
                    createAndSendRequest(checkoutResponse.id)
                }
            } else {
                // Cleared because BreadServiceHelper outlives this screen; a response left from an
                // earlier "mollie" attempt would otherwise make the send callback open that old
                // checkout URL.
                BreadServiceHelper.checkoutResponse = null
                createAndSendRequest()
            }
        }
    }

    /**
     * The non-null assertions rely on the next button's checks and on an active booking; mollieId
     * stays empty unless the checkout path supplies one.
     */
    internal fun createAndSendRequest(mollieId: String = "") {
        val request = ProductOrderRequest().apply {
            reservation_id = BreadServiceHelper.activeBooking!!.id
            customer_email = BreadServiceHelper.activeBooking!!.email
            total_price = totalPrice.toString()
            push_profile = DeviceProfileHelper.getProfileId()
            payment_method = selectedPaymentMethod!!
            transfer_method = selectedTransferMethod!!
            // Sent as an empty string when no slot applies, such as for any method other than
            // pick-up.
            timeslot = if (selectedTimeslot != null) selectedTimeslot!!.id else ""
            this.mollie_id = mollieId

            delivery_schedule = ArrayList()
            for (day in BreadServiceHelper.selectedDays) {
                val send = SandwichDayToSend().apply {
                    date = day.date
                    // Products with an amount of zero or less are left out, but the day itself is
                    // still added below, possibly with an empty product list.
                    for (product in day.products.filter { it.amount > 0 }) {
                        product.run {
                            // Inside run, this is the product item, so this@apply is needed to
                            // reach the SandwichDayToSend's product list.
                            this@apply.product.add(ProductToSend(_id, amount, price.string))
                        }
                    }
                }

                delivery_schedule!!.add(send)
            }
        }

        CoreApi.sendSandwichRequest(request) {
            if (BreadServiceHelper.checkoutResponse != null) {
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(BreadServiceHelper.checkoutResponse!!.checkoutURL)
                    globalContext.startActivity(this)
                }
            } else {
                globalContext.startActivity(Intent(globalContext, OrderCompletionScreen::class.java))
            }
        }
    }

    private fun setupFields() {
        findViewById<EditText>(R.id.payment_method).setOnClickListener {
            // dataOptions maps each option key to its label; the dialog lists labels in
            // stringarray order, so which indexes the key and label alike.
            val data = CoreDataStorage.breadServiceResponse.payment_methods.dataOptions as LinkedTreeMap<String, String>
            DialogHelper.showChoiceDialog(CoreDataStorage.breadServiceResponse.payment_methods.stringarray.map { data[it].toString() }.toMutableList(), { _, which ->
                selectedPaymentMethod = CoreDataStorage.breadServiceResponse.payment_methods.stringarray[which]
                findViewById<EditText>(R.id.payment_method).setText(CoreDataStorage.breadServiceResponse.payment_methods.stringarray.map { data[it].toString() }[which])
            })
        }

        findViewById<EditText>(R.id.service_method).setOnClickListener {
            val data = CoreDataStorage.breadServiceResponse.transfer_method.dataOptions as LinkedTreeMap<String, String>
            DialogHelper.showChoiceDialog(CoreDataStorage.breadServiceResponse.transfer_method.stringarray.map { data[it].toString() }.toMutableList(), { _, which ->
                selectedTransferMethod = CoreDataStorage.breadServiceResponse.transfer_method.stringarray[which]
                findViewById<EditText>(R.id.service_method).setText(CoreDataStorage.breadServiceResponse.transfer_method.stringarray.map { data[it].toString() }[which])
            })
        }

        // Fires on every text change, whether from the dialog or from the default selection; it
        // reads selectedTransferMethod, so that field must be assigned before setText, as the
        // click handler and the default selection both do.
        findViewById<EditText>(R.id.service_method).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (selectedTransferMethod == "pick_up") {
                    findViewById<EditText>(R.id.time_slot).visibility = View.VISIBLE
                    findViewById<TranslatableTextView>(R.id.textView23).visibility = View.VISIBLE
                } else {
                    findViewById<EditText>(R.id.time_slot).visibility = View.GONE
                    findViewById<TranslatableTextView>(R.id.textView23).visibility = View.GONE
                    selectedTimeslot = null
                    // Emptying the field also stops a hidden, stale label from showing again when
                    // pick-up is chosen later.
                    findViewById<EditText>(R.id.time_slot).setText("")
                }
            }
        })
        findViewById<EditText>(R.id.time_slot).setOnClickListener {
            // Labels come from timeslots in list order, so which picks the matching TimeSlot.
            DialogHelper.showChoiceDialog(CoreDataStorage.breadServiceResponse.timeslots.map { it.label }.toMutableList(), { _, which ->
                selectedTimeslot = CoreDataStorage.breadServiceResponse.timeslots[which]
                findViewById<EditText>(R.id.time_slot).setText(CoreDataStorage.breadServiceResponse.timeslots.map { it.label }[which])
            })
        }

        // Runs after the text watcher is registered; otherwise preselecting a single pick-up
        // method would not reveal the time slot field.
        setDefaultSelectionIfNeeded()
    }

    private fun setDefaultSelectionIfNeeded() {
        // Preselect a method when it is the only option; setting the service method text also updates the time slot visibility
        if (CoreDataStorage.breadServiceResponse.transfer_method.stringarray.size == 1) {
            val data = CoreDataStorage.breadServiceResponse.transfer_method.dataOptions as LinkedTreeMap<String, String>
            selectedTransferMethod = CoreDataStorage.breadServiceResponse.transfer_method.stringarray[0]
            findViewById<EditText>(R.id.service_method).setText(CoreDataStorage.breadServiceResponse.transfer_method.stringarray.map { data[it].toString() }[0])
        }

        if (CoreDataStorage.breadServiceResponse.payment_methods.stringarray.size == 1) {
            val data = CoreDataStorage.breadServiceResponse.payment_methods.dataOptions as LinkedTreeMap<String, String>
            selectedPaymentMethod = CoreDataStorage.breadServiceResponse.payment_methods.stringarray[0]
            findViewById<EditText>(R.id.payment_method).setText(CoreDataStorage.breadServiceResponse.payment_methods.stringarray.map { data[it].toString() }[0])
        }
    }

    /**
     * For example, 2 × 1.50 plus 1 × 0.75 gives 3.75, which the rounding below leaves as 3.75.
     */
    fun setupTotalAmount() {
        // Reset first so a repeated call recomputes the total instead of adding to the old one.
        totalPrice = 0.0
        BreadServiceHelper.selectedDays.forEach { day ->
            day.products.filter { it.amount > 0 }.forEach { product ->
                totalPrice += product.amount * product.price.double
            }
        }
        // Rounded to cents, so the binary error of the sum (3 × 1.20 gives 3.5999999999999996) is not sent.
        totalPrice = Math.round(totalPrice * 100) / 100.0

        findViewById<TextView>(R.id.total_price).text = totalPrice.toPrice()
    }
}
