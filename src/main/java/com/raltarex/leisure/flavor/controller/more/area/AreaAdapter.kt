/*
 * Adapter that passes its list of Trip objects unchanged to CoreAreaAdapter.
 */
package com.raltarex.leisure.flavor.controller.more.area

import com.raltarex.leisure.core.controller.more.area.CoreAreaAdapter
import com.raltarex.leisure.core.model.Trip

class AreaAdapter(trips: List<Trip>) : CoreAreaAdapter(trips)
