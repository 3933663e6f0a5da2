/*
 * Pairs an extra_id with a quantity, which default to empty and zero.
 */
package com.raltarex.leisure.core.model

class ExtraBookingItem(var extra_id: String = "", var quantity: Int = 0)
