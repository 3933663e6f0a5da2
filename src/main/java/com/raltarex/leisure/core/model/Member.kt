/*
 * A person's first name, last name and birthdate, all as strings.
 */
package com.raltarex.leisure.core.model

class Member {
    var first_name: String = ""
    var last_name: String = ""
    var birthdate: String = ""
}
