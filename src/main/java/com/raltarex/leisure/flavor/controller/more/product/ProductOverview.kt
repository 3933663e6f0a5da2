/*
 * Screen subclass that forwards create and resume to the superclass before calling the inherited
 * default hook for each.
 */
package com.raltarex.leisure.flavor.controller.more.product

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.product.CoreProductOverview

class ProductOverview : CoreProductOverview() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onResume() {
        super.onResume()
        defaultOnResume()
    }

}
