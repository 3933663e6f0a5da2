/*
 * Open model holding one mutable short_description, initialised to a new DefaultData.
 */
package com.raltarex.leisure.flavor.model

import com.alverex.model.DefaultData

open class CustomAnimationProgram {
    var short_description = DefaultData()
}
