package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class BreadServiceResponse {
    var items: List<SandwichProduct> = listOf()
    var dateRange: List<Day> = listOf()
    /** stringarray holds the method keys in order, dataOptions maps each key to its label. */
    var payment_methods = DefaultData()
    /** Same shape as payment_methods. */
    var transfer_method = DefaultData()
    var timeslots: List<TimeSlot> = listOf()
    var history: List<ProductOrderRequest> = listOf()

    /**
     * A day the bread service delivers on. products and selected are filled in the app while the
     * guest orders.
     */
    class Day {
        var date: String = ""
        var day_number: String = ""
        var day_label: String = ""
        var products: MutableList<SandwichProduct> = mutableListOf()
        var selected: Boolean = false
    }
}
