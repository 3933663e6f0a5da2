package com.raltarex.leisure.core.model

/**
 * The *_ts fields are in seconds; period_start and period_end are the same days as "dd-MM-yyyy".
 */
class RentalOrderToSend {
    var category: String = ""
    var period_start_ts: Long = 0
    var period_end_ts: Long = 0
    var period_start: String = ""
    var period_end: String = ""
    var push_profile: String = ""
    var customer: Customer = Customer()
    var subtotal: Double = 0.0
    var deposit: Double = 0.0
    var total: Double = 0.0
    var product: List<RentalProductToSend> = listOf()
    var extra: List<RentalProductToSend> = listOf()

    class Customer {
        var booking_nr: String = ""
        var name: String = ""
        var email: String = ""
        var phone: String = ""
        var place: String = ""
    }
}
