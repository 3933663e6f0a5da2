/*
 * A checkout's id and url; BreadServiceHelper keeps one for the bread order.
 */
package com.raltarex.leisure.core.model

class CheckoutResponse {
    var id: String = ""
    var checkoutURL: String = ""
}
