package com.raltarex.leisure.flavor.controller.openingtime

import com.raltarex.leisure.core.controller.openingtime.CoreDayAdapter
import com.raltarex.leisure.core.controller.openingtime.CoreOpeningTimeOverview

/**
 * The opening times' day strip; all of it comes from CoreDayAdapter.
 */
class DayAdapter(callback: CoreOpeningTimeOverview) : CoreDayAdapter(callback)
