/*
 * Bread service day screen whose only addition to CoreBreadServiceDayScreen is calling
 * defaultOnCreate after the superclass onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.bread_service.CoreBreadServiceDayScreen

class BreadServiceDayScreen : CoreBreadServiceDayScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
