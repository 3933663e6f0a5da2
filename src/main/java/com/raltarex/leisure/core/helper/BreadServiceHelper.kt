package com.raltarex.leisure.core.helper

import com.alverex.wemalibrary.ApplicationActivity
import com.raltarex.leisure.core.model.BreadServiceResponse
import com.raltarex.leisure.core.model.CheckoutResponse

/**
 * Process-wide state of a bread service order, shared by the screens of its wizard.
 */
object BreadServiceHelper {
    var selectedDays: MutableList<BreadServiceResponse.Day> = mutableListOf()
    /** The day whose products are being edited; one of selectedDays. */
    var daySelected: BreadServiceResponse.Day = BreadServiceResponse.Day()
    /** While true, the products chosen for the edited day are copied to every selected day. */
    var repeatDays: Boolean = false
    var activeBooking: TempBooking? = null
    var checkoutResponse: CheckoutResponse? = null
    var wizard: MutableList<ApplicationActivity> = mutableListOf() // the screens of the order flow

    /**
     * Clears the order: selected days, repeat, booking, checkout and wizard steps.
     */
    fun startOver() {
        selectedDays.clear()
        repeatDays = false
        activeBooking = null
        checkoutResponse = null
        wizard.clear()
    }

    /**
     * The booking an order is placed for: its reservation number, first and last day, and the
     * guest's email.
     */
    class TempBooking(var id: String, var from: String, var till: String, var email: String)
}
