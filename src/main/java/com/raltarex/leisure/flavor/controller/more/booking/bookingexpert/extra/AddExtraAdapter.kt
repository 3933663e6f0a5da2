/*
 * The list of extras to add; all of its behaviour comes from CoreAddExtraAdapter.
 */
package com.raltarex.leisure.flavor.controller.more.booking.bookingexpert.extra

import com.raltarex.leisure.core.controller.more.booking.bookingexpert.extra.CoreAddExtraAdapter
import com.raltarex.leisure.core.model.ExtraItem

class AddExtraAdapter(items: List<ExtraItem>) : CoreAddExtraAdapter(items)
