/*
 * Activity that adds the inherited default steps after the superclass: defaultOnCreate after
 * creation, defaultOnResume after each resume.
 */
package com.raltarex.leisure.flavor.controller

import android.os.Bundle

import com.raltarex.leisure.core.controller.CoreDashboard

class Dashboard : CoreDashboard() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onResume() {
        super.onResume()

        defaultOnResume()
    }
}
