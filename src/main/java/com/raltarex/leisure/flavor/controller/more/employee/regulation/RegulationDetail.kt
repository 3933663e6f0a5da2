/*
 * Screen subclass that adds only onCreate, which defers to the superclass and afterwards calls the
 * inherited defaultOnCreate hook.
 */
package com.raltarex.leisure.flavor.controller.more.employee.regulation

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.regulation.CoreRegulationDetail

class RegulationDetail : CoreRegulationDetail() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
