/*
 * Four string fields default to empty; data may wrap another instance and is otherwise null.
 */
package com.raltarex.leisure.core.model

class PaymentUrlResponse {
    var data: PaymentUrlResponse? = null
    var id: String = ""
    var payment_url: String = ""
    var pickup_text: String = ""
    var order_number: String = ""
}
