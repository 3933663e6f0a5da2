/*
 * Screen subclass whose create and pause callbacks each run the inherited implementation and then
 * the matching inherited default hook.
 */
package com.raltarex.leisure.flavor.controller.more.calendar

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.calendar.CoreCalendarScreen

class CalendarScreen : CoreCalendarScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onPause() {
        super.onPause()
        defaultOnPause()
    }

}
