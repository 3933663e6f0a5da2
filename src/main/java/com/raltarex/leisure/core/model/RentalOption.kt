package com.raltarex.leisure.core.model

/**
 * A group of options offered with the rented products, shown as one section.
 */
class RentalOption {
    var name: String = ""
    var extra: List<Option> = listOf()

    class Option {
        var id: String = ""
        var name: String = ""
        var unit_price: Double = 0.0
        var available_items: Int = 0
        var image: List<String> = listOf()
    }
}
