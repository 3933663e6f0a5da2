/*
 * The reservation detail list; it adds nothing to CoreReservationDetailAdapter and only hands it
 * the rows.
 */
package com.raltarex.leisure.flavor.controller.more.booking.bookingexpert

import com.raltarex.leisure.core.controller.more.booking.bookingexpert.CoreReservationDetailAdapter
import com.raltarex.leisure.core.model.LocalBookingDetailItem

class ReservationDetailAdapter(items: List<LocalBookingDetailItem>) : CoreReservationDetailAdapter(items)
