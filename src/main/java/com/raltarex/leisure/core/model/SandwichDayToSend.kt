/*
 * One delivery day of a bread order and the products ordered for that day.
 */
package com.raltarex.leisure.core.model

class SandwichDayToSend {
    var date: String = ""
    var product: MutableList<ProductToSend> = mutableListOf()
}
