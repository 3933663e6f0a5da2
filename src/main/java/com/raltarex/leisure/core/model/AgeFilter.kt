/*
 * Plain data holder with an id, DefaultData name and icon string.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class AgeFilter {
    var _id: String = ""
    var name: DefaultData = DefaultData()
    var icon: String = ""
}
