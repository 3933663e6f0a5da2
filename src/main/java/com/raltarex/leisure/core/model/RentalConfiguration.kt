/*
 * Setup of the rental section: header images, an introduction, the categories that can be rented
 * and the accepted payment methods.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class RentalConfiguration {
    /**
     * A plain list of strings, unlike the DefaultData fields around it.
     */
    var header_image: List<String> = listOf()
    var introduction = DefaultData()
    var category: List<Category> = listOf()
    var paymentMethods: List<PaymentMethod> = listOf()

    /**
     * category_type.string "internal" is rented in the app; any other type opens external_url.
     */
    class Category {
        var _id: String = ""
        var name = DefaultData()
        var overview_image = DefaultData()
        var starting_from_price = DefaultData()
        var category_type = DefaultData()
        var external_url = DefaultData()
    }

    /**
     * A payment method offered for rentals, named and shown with an icon.
     */
    class PaymentMethod {
        var name: String = ""
        var icon: String = ""
    }
}
