/*
 * Facility detail class that takes all of its behavior from CoreFacilityDetail and overrides
 * nothing.
 */
package com.raltarex.leisure.flavor.controller.facility

import com.raltarex.leisure.core.controller.facility.CoreFacilityDetail

class FacilityDetail : CoreFacilityDetail()
