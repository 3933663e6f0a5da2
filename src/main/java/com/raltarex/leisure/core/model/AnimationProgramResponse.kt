/*
 * Programme data: the week and age filters and each day's items.
 */
package com.raltarex.leisure.core.model

class AnimationProgramResponse {
    var weekFilter: List<WeekFilter> = listOf()
    var ageFilter: List<AgeFilter> = listOf()
    var weekDays: List<WeekDay> = listOf()
}
