/*
 * Screen subclass whose onCreate calls the Core superclass version first and the inherited
 * defaultOnCreate hook second.
 */
package com.raltarex.leisure.flavor.controller.more.employee.regulation

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.regulation.CoreRegulationScreen

class RegulationScreen : CoreRegulationScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
