package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class SandwichProduct() {
    var _id: String = ""
    var name = DefaultData()
    var price = DefaultData()
    var picture = DefaultData()
    var description = DefaultData()
    var amount: Int = 0

    /**
     * Copies product for one day's order. The amount is not copied: the copy starts at 0.
     */
    constructor(product: SandwichProduct) : this() {
        _id = product._id
        name = product.name
        price = product.price
        picture = product.picture
        description = product.description
    }
}
