/*
 * Subclasses CoreStratechBookingAdapter with no arguments and no added members.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech

import com.raltarex.leisure.core.controller.more.booking.stratech.CoreStratechBookingAdapter

class StratechBookingAdapter : CoreStratechBookingAdapter()
