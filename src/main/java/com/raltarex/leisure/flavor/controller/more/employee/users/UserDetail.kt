/*
 * Screen subclass whose onCreate first lets the superclass create, then calls the inherited
 * defaultOnCreate hook.
 */
package com.raltarex.leisure.flavor.controller.more.employee.users

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.users.CoreUserDetail

class UserDetail : CoreUserDetail() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
