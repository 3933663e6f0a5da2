/*
 * Add-extra screen that takes all of its behavior from CoreAddExtraScreen unchanged.
 */
package com.raltarex.leisure.flavor.controller.more.booking.bookingexpert.extra

import com.raltarex.leisure.core.controller.more.booking.bookingexpert.extra.CoreAddExtraScreen

class AddExtraScreen : CoreAddExtraScreen()
