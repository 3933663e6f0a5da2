package com.raltarex.leisure.core.model

/**
 * A bread or product order: sent by the app, and read back as an entry of the order history.
 * delivery_schedule is set for bread orders, product for product orders.
 */
class ProductOrderRequest {
    var reservation_id: String = ""
    var customer_email: String = ""
    var total_price: String = ""
    var push_profile: String = ""
    var payment_method: String = ""
    var transfer_method: String = ""
    var timeslot: String = ""
    var mollie_id: String = ""
    var delivery_schedule: MutableList<SandwichDayToSend>? = null
    var payment_label: String? = null
    var transfer_label: String? = null
    var order_number: String = ""
    var date: String = ""
    var product: List<ProductToSend>? = null
}
