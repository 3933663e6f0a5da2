/*
 * Concrete subclass of CoreOpeningTimeOverview with an empty body, so all behaviour is inherited.
 */
package com.raltarex.leisure.flavor.controller.openingtime

import com.raltarex.leisure.core.controller.openingtime.CoreOpeningTimeOverview

class OpeningTimeOverview: CoreOpeningTimeOverview()
