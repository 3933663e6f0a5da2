/*
 * Hands the booking payments unchanged to CoreOrderAdapter and adds nothing of its own.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech

import com.raltarex.leisure.core.controller.more.booking.stratech.CoreOrderAdapter
import com.raltarex.leisure.core.model.BookingPayment

class OrderAdapter(payments: List<BookingPayment>) : CoreOrderAdapter(payments)
