/*
 * Area overview class that takes all of its behavior from CoreAreaOverview unchanged.
 */
package com.raltarex.leisure.flavor.controller.more.area

import com.raltarex.leisure.core.controller.more.area.CoreAreaOverview

class AreaOverview : CoreAreaOverview()
