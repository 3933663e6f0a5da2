/*
 * Activity whose onCreate only calls the superclass, adding no steps of its own.
 */
package com.raltarex.leisure.flavor.controller

import android.os.Bundle

import com.raltarex.leisure.core.controller.CoreUpdateScreen

class UpdateScreen : CoreUpdateScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
