/*
 * Screen subclass that on creation runs the superclass onCreate, followed by the inherited
 * defaultOnCreate hook.
 */
package com.raltarex.leisure.flavor.controller.more.employee.toolbox

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.toolbox.CoreToolboxDetail

class ToolboxDetail : CoreToolboxDetail() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
