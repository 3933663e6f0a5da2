/*
 * One entry of the map legend: an icon and its name.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class MapLegend {
    var icon = DefaultData()
    var name = DefaultData()
}
