/*
 * Screen subclass that on creation runs the superclass onCreate, then the inherited
 * defaultOnCreate hook.
 */
package com.raltarex.leisure.flavor.controller.more.employee

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.CoreLoginScreen

class LoginScreen : CoreLoginScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
