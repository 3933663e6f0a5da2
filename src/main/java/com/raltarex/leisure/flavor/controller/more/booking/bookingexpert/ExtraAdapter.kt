/*
 * Adapter that passes its list of ExtraItem objects straight to CoreExtraAdapter and adds no
 * members.
 */
package com.raltarex.leisure.flavor.controller.more.booking.bookingexpert

import com.raltarex.leisure.core.controller.more.booking.bookingexpert.CoreExtraAdapter
import com.raltarex.leisure.core.model.ExtraItem

class ExtraAdapter(items: List<ExtraItem>) : CoreExtraAdapter(items)
