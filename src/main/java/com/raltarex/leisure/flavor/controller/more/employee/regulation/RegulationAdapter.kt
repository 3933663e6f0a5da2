/*
 * Passes the Regulation list unchanged to CoreRegulationAdapter and adds no members of its own.
 */
package com.raltarex.leisure.flavor.controller.more.employee.regulation

import com.raltarex.leisure.core.controller.more.employee.regulation.CoreRegulationAdapter
import com.raltarex.leisure.core.model.Regulation

class RegulationAdapter(regulation: List<Regulation>) : CoreRegulationAdapter(regulation)
