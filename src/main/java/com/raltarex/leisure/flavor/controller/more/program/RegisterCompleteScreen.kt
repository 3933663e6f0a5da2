/*
 * Screen that keeps the behaviour it inherits from CoreRegisterCompleteScreen, adding only a
 * defaultOnCreate call after the base onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.program

import android.os.Bundle

import com.raltarex.leisure.core.controller.more.program.CoreRegisterCompleteScreen

/** com.raltarex.leisure.flavor.controller.more.program.RegisterCompleteScreen  */

class RegisterCompleteScreen: CoreRegisterCompleteScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
