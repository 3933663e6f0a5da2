/*
 * Holds an Int icon, a string key and a value that may be null.
 */
package com.raltarex.leisure.core.model

class LocalBookingDetailItem constructor(var icon: Int, var key: String, var value: CharSequence?)
