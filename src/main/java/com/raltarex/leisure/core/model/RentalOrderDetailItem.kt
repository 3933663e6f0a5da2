package com.raltarex.leisure.core.model

/**
 * A past rental order. The amounts come as display strings.
 */
open class RentalOrderDetailItem {
    var order_number: String = ""
    var pickup_text: String = ""
    var category_label: String = ""
    var subtotal: String = ""
    var deposit: String = ""
    var total: String = ""
    var product: List<RentalProductToSend> = listOf()
    var extra: List<RentalProductToSend> = listOf()
}
