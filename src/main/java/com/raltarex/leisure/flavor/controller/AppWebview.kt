/*
 * Activity whose creation runs the superclass onCreate, then the inherited defaultOnCreate.
 */
package com.raltarex.leisure.flavor.controller

import android.os.Bundle

import com.raltarex.leisure.core.controller.CoreAppWebview

class AppWebview : CoreAppWebview() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        defaultOnCreate()
    }
}
