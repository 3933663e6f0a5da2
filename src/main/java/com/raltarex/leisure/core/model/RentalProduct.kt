/*
 * A product that can be rented, with its unit price, deposit, stock, images, texts and list of
 * features.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class RentalProduct {
    var _id: String = ""
    var name = DefaultData()
    var unit_price: Double = 0.0
    var deposit = DefaultData()
    /**
     * How many items of this product can be rented.
     */
    var available_items: Int = 0
    var overview_image = DefaultData()
    var detail_images = DefaultData()
    var overview_description = DefaultData()
    var description = DefaultData()
    var product_features = ProductFeature()

    /**
     * The product's features, each a label and value pair.
     */
    class ProductFeature {
        var data: List<Feature> = listOf()

        class Feature {
            var label: String = ""
            var value: String = ""
        }
    }
}
