/*
 * Pairs a string id with a DefaultData name; both start non-null.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class FacilityCategory {
    var _id: String = ""
    var name = DefaultData()
}
