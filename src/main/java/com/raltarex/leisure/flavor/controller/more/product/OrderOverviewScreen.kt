/*
 * Screen subclass whose create and destroy callbacks call the superclass first and then the
 * inherited default hook for that stage.
 */
package com.raltarex.leisure.flavor.controller.more.product

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.product.CoreOrderOverviewScreen

class OrderOverviewScreen : CoreOrderOverviewScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        defaultOnDestroy()
    }
}
