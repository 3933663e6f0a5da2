/*
 * Screen subclass whose create, resume and destroy callbacks each run the inherited Core
 * implementation and then the matching inherited default hook.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.request.second_screen

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.bread_service.request.second_screen.CoreBreadServiceProductScreen

class BreadServiceProductScreen : CoreBreadServiceProductScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass onCreate runs before defaultOnCreate, so the hook follows the
        // superclass's own setup.
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onResume() {
        super.onResume()
        defaultOnResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        defaultOnDestroy()
    }

}
