/*
 * Add-booking screen that extends CoreAddBookingScreen only to call the inherited defaultOnCreate
 * from onCreate, after the superclass onCreate has returned.
 */
package com.raltarex.leisure.flavor.controller.more.booking.bookingexpert

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.booking.bookingexpert.CoreAddBookingScreen

class AddBookingScreen : CoreAddBookingScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
