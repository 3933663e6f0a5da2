/*
 * Screen subclass that on create and on resume calls the superclass callback first and then the
 * inherited default hook for the same stage.
 */
package com.raltarex.leisure.flavor.controller.more.employee.message

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.message.CoreMessageOverview

class MessageOverview : CoreMessageOverview() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onResume() {
        super.onResume()
        defaultOnResume()
    }

}
