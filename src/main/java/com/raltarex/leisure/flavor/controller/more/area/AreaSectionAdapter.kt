package com.raltarex.leisure.flavor.controller.more.area

import com.raltarex.leisure.core.controller.more.area.CoreAreaSectionAdapter

/**
 * One row per trip category; all of it comes from CoreAreaSectionAdapter.
 */
class AreaSectionAdapter : CoreAreaSectionAdapter()
