/*
 * History detail screen whose only addition to CoreHistoryDetailScreen is calling defaultOnCreate
 * after the superclass onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.history

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.bread_service.history.CoreHistoryDetailScreen

class HistoryDetailScreen : CoreHistoryDetailScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
