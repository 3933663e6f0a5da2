/*
 * A payment of a booking: its label and the amount still open.
 */
package com.raltarex.leisure.core.model

class BookingPayment {
    var label: String = ""
    var amount_left: Double = 0.0
}
