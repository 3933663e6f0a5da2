/*
 * Screen subclass whose only override is an onCreate that runs the inherited onCreate and then the
 * inherited default creation hook.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.request.third_screen

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.bread_service.request.third_screen.CoreSandwichOrderOverview

class SandwichOrderOverview : CoreSandwichOrderOverview() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
