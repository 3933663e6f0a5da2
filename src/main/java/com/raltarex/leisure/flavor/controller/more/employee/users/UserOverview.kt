/*
 * Screen subclass that adds only an onCreate, which chains the superclass onCreate with the
 * inherited defaultOnCreate hook.
 */
package com.raltarex.leisure.flavor.controller.more.employee.users

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.users.CoreUserOverview

class UserOverview : CoreUserOverview() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
