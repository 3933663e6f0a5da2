/*
 * Adds only a creation hook to CoreOrderOverviewScreen: the base onCreate runs before
 * defaultOnCreate, and all other behaviour stays inherited.
 */
package com.raltarex.leisure.flavor.controller.more.rental.order_overview

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.rental.order_overview.CoreOrderOverviewScreen

class OrderOverviewScreen : CoreOrderOverviewScreen(){
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
