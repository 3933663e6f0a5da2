/*
 * Booking dashboard that takes all of its behavior from CoreBookingDashboard unchanged.
 */
package com.raltarex.leisure.flavor.controller.more.booking.bookingexpert

import com.raltarex.leisure.core.controller.more.booking.bookingexpert.CoreBookingDashboard

class BookingDashboard : CoreBookingDashboard()
