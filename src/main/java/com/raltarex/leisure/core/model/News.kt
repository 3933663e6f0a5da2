/*
 * Holds a string id plus five DefaultData fields, each instance getting fresh objects by default.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class News {
    var _id: String = ""
    var overview_image = DefaultData()
    var publish_datetime = DefaultData()
    var archive_datetime = DefaultData()
    var title = DefaultData()
    var dynamic_content = DefaultData()
}
