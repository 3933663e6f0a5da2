package com.raltarex.leisure.flavor.controller.facility

import com.raltarex.leisure.core.controller.facility.CoreFacilityOverview

/**
 * Empty subclass; the facilities overview comes wholly from CoreFacilityOverview.
 */
class FacilityOverview : CoreFacilityOverview()
