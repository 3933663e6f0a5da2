/*
 * One choice of the programme's week filter.
 */
package com.raltarex.leisure.core.model

class WeekFilter {
    var value: String = ""
}
