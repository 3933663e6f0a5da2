/*
 * Holds a string id and six DefaultData fields, each created fresh per instance and never null at
 * first.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class GeneralPage {
    var _id: String = ""
    var overview_image = DefaultData()
    var dynamic_content = DefaultData()
    var email = DefaultData()
    var phone = DefaultData()
    var title = DefaultData()
    var fa_menu_icon = DefaultData()
}
