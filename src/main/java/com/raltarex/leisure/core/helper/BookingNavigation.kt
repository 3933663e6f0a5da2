package com.raltarex.leisure.core.helper

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.alverex.wemalibrary.globalContext
import com.raltarex.leisure.R
import com.raltarex.leisure.flavor.controller.more.booking.bookingexpert.AddBookingScreen
import com.raltarex.leisure.flavor.controller.more.booking.stratech.LoginStratechScreen

/**
 * Opens the booking login of the app's booking environment: linking a reservation (Booking Experts)
 * or the Stratech login. isPending marks the prompt shown at start, whose close asks to postpone it.
 * The result (request code 200) goes to the Dashboard, which then opens the booking.
 */
fun goToBookingLoginPage(isPending: Boolean) {
    val screen = if (globalContext.getString(R.string.booking_enviroment) == BOOKING_EXPERT) AddBookingScreen::class.java else LoginStratechScreen::class.java
    globalContext.startActivityForResult(Intent(globalContext, screen).putExtra("isPendingScreen", isPending), 200)
}

/** Tells that the waiting list needs a booking and offers the booking login. */
fun showLoginDialog() {
    val config = CoreDataStorage.homeResponse.defaultConfig
    AlertDialog.Builder(globalContext)
        .setMessage(config.wait_nl_error_no_reservation.string)
        .setPositiveButton(config.wait_nl_error_no_reservation_oke_btn.string) { _, _ -> goToBookingLoginPage(false) }
        .setNegativeButton(config.wait_nl_error_no_reservation_cancel_btn.string, null)
        .show()
}
