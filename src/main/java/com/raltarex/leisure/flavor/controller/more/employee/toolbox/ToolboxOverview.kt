/*
 * Screen subclass that forwards create and resume to the superclass and then to the inherited
 * default hook for each callback, adding no behavior of its own.
 */
package com.raltarex.leisure.flavor.controller.more.employee.toolbox

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.toolbox.CoreToolboxOverview

class ToolboxOverview : CoreToolboxOverview() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onResume() {
        super.onResume()
        defaultOnResume()
    }

}
