package com.raltarex.leisure.core.model

/**
 * A Stratech booking. accomodation keeps the backend's spelling.
 */
class Booking {
    var request_id: String = ""
    var reservation_id: String = ""
    var accomodation: String = ""
    var stay_from: String = ""
    var stay_till: String = ""
    var state: String = ""
    var max_members: Int = 0
    var person_count: Int = 0
}
