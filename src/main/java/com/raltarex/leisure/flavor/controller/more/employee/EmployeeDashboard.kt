/*
 * Screen subclass whose create and resume callbacks call the Core superclass first, then the
 * inherited default hook for that stage.
 */
package com.raltarex.leisure.flavor.controller.more.employee

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.CoreEmployeeDashboard

class EmployeeDashboard : CoreEmployeeDashboard() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onResume() {
        super.onResume()
        defaultOnResume()
    }

}
