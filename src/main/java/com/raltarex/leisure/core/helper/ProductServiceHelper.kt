/*
 * Keeps an order basket of ProductToSend entries keyed by product id, plus checkout state for the
 * current order flow. addQuantity and removeQuantity change per-product amounts, and startOver
 * clears checkout, booking and wizard while leaving products untouched.
 */
package com.raltarex.leisure.core.helper

import com.raltarex.leisure.core.model.CheckoutResponse
import com.raltarex.leisure.core.model.Product
import com.raltarex.leisure.core.model.ProductToSend
import com.alverex.wemalibrary.ApplicationActivity

object ProductServiceHelper {
    var products = mutableListOf<ProductToSend>()
    var checkoutResponse: CheckoutResponse? = null
    var activeBooking: BreadServiceHelper.TempBooking? = null
    var wizard = mutableListOf<ApplicationActivity>() //Liste mit dem Ablauf des Bestellvorgangs

    fun startOver(){
        checkoutResponse = null
        activeBooking = null
        wizard.clear()
    }

    fun addQuantity(product: Product) {
        val toSend = products.firstOrNull { it.id == product._id }

        toSend?.let {
            toSend.amount += 1
        } ?: run {
            // The first add stores amount 1 and the price text from that moment; later adds only
            // raise the amount.
            products.add(ProductToSend(product._id, 1, product.price.string))
        }
    }

    fun removeQuantity(product: Product) {
        val toSend = products.firstOrNull { it.id == product._id }

        toSend?.let {
            // An amount of 1 drops the whole entry, so the basket never keeps zero amounts; for
            // example, 3 becomes 2.
            if (toSend.amount == 1) {
                products.remove(toSend)
            } else {
                toSend.amount -= 1
            }
        }
    }
}
