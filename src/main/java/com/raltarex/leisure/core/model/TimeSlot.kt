/*
 * A delivery timeslot of the bread service, given by id and label.
 */
package com.raltarex.leisure.core.model

class TimeSlot {
    var id: String = ""
    var label: String = ""
}
