/*
 * Extends CoreProductOverview at three lifecycle points, creation, resumption and destruction;
 * each override calls the base method first and then the matching routine: defaultOnCreate,
 * defaultOnResume or defaultOnDestroy.
 */
package com.raltarex.leisure.flavor.controller.more.rental.product

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.rental.product.CoreProductOverview

class ProductOverview : CoreProductOverview() {
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onResume() {
        super.onResume()
        defaultOnResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        defaultOnDestroy()
    }
}
