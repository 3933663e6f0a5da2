/*
 * One day of the opening times, with each facility's time on that day.
 */
package com.raltarex.leisure.core.model

class OpeningTimeDay {
    var short_day_label: String = ""
    var day_of_month: String = ""
    var facility: List<OpeningTimeFacility> = listOf()
}
