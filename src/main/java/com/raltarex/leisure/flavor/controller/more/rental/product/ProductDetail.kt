/*
 * Adds only a creation hook to CoreProductDetail: the base onCreate runs before defaultOnCreate,
 * and all other behaviour is inherited.
 */
package com.raltarex.leisure.flavor.controller.more.rental.product

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.rental.product.CoreProductDetail

class ProductDetail : CoreProductDetail(){
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
