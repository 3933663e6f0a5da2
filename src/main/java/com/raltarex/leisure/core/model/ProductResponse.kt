package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class ProductResponse {
    var category: List<Category> = listOf()
    var product: List<Product> = listOf()
    var history: List<ProductOrderRequest> = listOf()

    class Category {
        var _id: String = ""
        var name = DefaultData()
        /** Set in the app for the category whose products are shown. */
        var selected: Boolean = false
    }
}
