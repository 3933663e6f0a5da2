/*
 * Screen subclass that on creation runs the superclass onCreate and then the inherited
 * defaultOnCreate hook.
 */
package com.raltarex.leisure.flavor.controller.more.product

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.product.CoreProductOrderCompletionScreen

class ProductOrderCompletionScreen : CoreProductOrderCompletionScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
