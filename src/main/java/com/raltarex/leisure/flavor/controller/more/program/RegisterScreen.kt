/*
 * Screen that keeps the behaviour it inherits from CoreRegisterScreen, adding only a
 * defaultOnCreate call after the base onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.program

import android.os.Bundle

import com.raltarex.leisure.core.controller.more.program.CoreRegisterScreen

/** com.raltarex.leisure.flavor.controller.more.program.RegisterScreen  */
class RegisterScreen: CoreRegisterScreen()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
