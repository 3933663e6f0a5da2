package com.raltarex.leisure.core.model

/**
 * One day of the programme. selected is set in the app; animations is narrowed in place by the age
 * filter.
 */
class WeekDay {
    var dateLabel: DateLabel = DateLabel()
    var animations: List<AnimationProgram> = listOf()
    var selected: Boolean = false

    /** data identifies the day when the programme is loaded again. */
    class DateLabel {
        var data: String = ""
        var dayNumber: String = ""
        var shortDayLabel: String = ""
    }
}
