package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

/**
 * category.string holds the _id of its ProductResponse.Category.
 */
class Product {
    var _id: String = ""
    var name = DefaultData()
    var price = DefaultData()
    var overview_image = DefaultData()
    var short_description = DefaultData()
    var category = DefaultData()
}
