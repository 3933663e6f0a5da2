package com.raltarex.leisure.core.model

/**
 * A product or option line of a rental order. The constructor's price, productImage and
 * availableQuantity fill unit_price, image and available_items. localId tells apart the entries of
 * one option chosen in different sections; products have none.
 */
class RentalProductToSend(
    var id: String = "",
    var name: String = "",
    var amount: Int = 0,
    price: Double = 0.0,
    var deposit: Double? = null,
    productImage: String? = null,
    var localId: String? = null,
    availableQuantity: Int? = null
) {
    var unit_price: Double = price
    var image: String? = productImage
    var available_items: Int? = availableQuantity
}
