package com.raltarex.leisure.flavor.controller.openingtime

import com.raltarex.leisure.core.controller.openingtime.CoreOpeningTimeAdapter
import com.raltarex.leisure.core.model.OpeningTimeFacility

/**
 * One day's facility times; all of it comes from CoreOpeningTimeAdapter.
 */
class OpeningTimeAdapter(facilities: List<OpeningTimeFacility>) : CoreOpeningTimeAdapter(facilities)
