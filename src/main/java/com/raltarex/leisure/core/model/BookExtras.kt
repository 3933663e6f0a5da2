package com.raltarex.leisure.core.model

/**
 * One booked Stratech extra: the article option's id and the index of the value picked for it.
 */
class BookExtras(var id: Int = 0, var selectedValue: Int = 0)
