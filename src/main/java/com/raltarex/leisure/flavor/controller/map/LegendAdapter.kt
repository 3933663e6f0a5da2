package com.raltarex.leisure.flavor.controller.map

import com.raltarex.leisure.core.controller.map.CoreLegendAdapter

/**
 * The map legend's rows; all of it comes from CoreLegendAdapter.
 */
class LegendAdapter : CoreLegendAdapter()
