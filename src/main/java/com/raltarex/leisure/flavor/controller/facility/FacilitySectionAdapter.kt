/*
 * Section adapter that hands its list of FacilityCategory items straight to the
 * CoreFacilitySectionAdapter constructor and declares no members of its own.
 */
package com.raltarex.leisure.flavor.controller.facility

import com.raltarex.leisure.core.controller.facility.CoreFacilitySectionAdapter
import com.raltarex.leisure.core.model.FacilityCategory

class FacilitySectionAdapter(facilityCategory: List<FacilityCategory>) :
    CoreFacilitySectionAdapter(facilityCategory)
