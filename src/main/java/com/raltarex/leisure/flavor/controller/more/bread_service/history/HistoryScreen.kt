/*
 * History screen whose only addition to CoreHistoryScreen is calling the inherited defaultOnCreate
 * after the superclass onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.history

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.bread_service.history.CoreHistoryScreen

class HistoryScreen : CoreHistoryScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
