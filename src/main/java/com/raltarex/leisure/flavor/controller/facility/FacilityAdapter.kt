/*
 * Adapter that passes its list of Facility objects unchanged to CoreFacilityAdapter and adds no
 * members of its own.
 */
package com.raltarex.leisure.flavor.controller.facility

import com.raltarex.leisure.core.controller.facility.CoreFacilityAdapter
import com.raltarex.leisure.core.model.Facility

class FacilityAdapter(facilities: List<Facility>) : CoreFacilityAdapter(facilities)
