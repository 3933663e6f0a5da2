/*
 * Booking detail class that takes all of its behavior from CoreStratechBookingDetail unchanged.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech

import com.raltarex.leisure.core.controller.more.booking.stratech.CoreStratechBookingDetail

class StratechBookingDetail : CoreStratechBookingDetail()
