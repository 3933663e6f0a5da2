/*
 * Adds only a creation hook to CoreCategoryOverview: the base onCreate runs first, then
 * defaultOnCreate, and everything else is inherited.
 */
package com.raltarex.leisure.flavor.controller.more.rental

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.rental.CoreCategoryOverview

class CategoryOverview : CoreCategoryOverview() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
