/*
 * A staff inbox message: title, text, publish time and images as DefaultData, and whether it was
 * read.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

/**
 * A message in the staff inbox.
 */
class Notification {
    var _id: String = ""
    var title = DefaultData()
    var description = DefaultData()
    var publish_datetime = DefaultData()
    var images = DefaultData()
    var has_read: Boolean = false
}
