/*
 * An employee's profile; every field except _id and archived is a DefaultData value.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class Employee {
    var _id: String = ""
    var name = DefaultData()
    var department = DefaultData()
    var profile_img = DefaultData()
    var email = DefaultData()
    var phone = DefaultData()
    var archived: Boolean = false
}
