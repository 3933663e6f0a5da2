/*
 * Dashboard that takes all of its behavior from CoreStratechDashboard unchanged.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech

import com.raltarex.leisure.core.controller.more.booking.stratech.CoreStratechDashboard

class StratechDashboard : CoreStratechDashboard()
