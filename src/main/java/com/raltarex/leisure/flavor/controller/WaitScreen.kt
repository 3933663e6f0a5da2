/*
 * Activity whose creation calls the superclass onCreate first and then the inherited
 * defaultOnCreate.
 */
package com.raltarex.leisure.flavor.controller

import android.os.Bundle

import com.raltarex.leisure.core.controller.CoreWaitScreen

class WaitScreen: CoreWaitScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
