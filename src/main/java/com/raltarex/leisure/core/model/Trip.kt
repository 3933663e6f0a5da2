package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

/**
 * A trip in the surroundings. category.string holds the _id of its TripCategory; distance is in km.
 */
class Trip {
    var _id: String = ""
    var title = DefaultData()
    var distance = DefaultData()
    var overview_image = DefaultData()
    var category = DefaultData()
    var dynamic_content = DefaultData()
}
