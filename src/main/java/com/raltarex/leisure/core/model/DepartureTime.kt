/*
 * A departure time of a programme item; PendingRegistration.departure_time holds its _id.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class DepartureTime {
    var _id: String = ""
    var name = DefaultData()
}
