package com.raltarex.leisure.flavor.controller.more.calendar

import com.raltarex.leisure.core.controller.more.calendar.CoreCalendarAdapter
import com.raltarex.leisure.core.controller.more.calendar.CoreCalendarScreen

/**
 * The countdown calendar's day grid; all of it comes from CoreCalendarAdapter.
 */
class CalendarAdapter(callback: CoreCalendarScreen) : CoreCalendarAdapter(callback)
