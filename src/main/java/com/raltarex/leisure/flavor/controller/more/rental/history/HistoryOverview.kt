/*
 * Adds only a creation hook to CoreHistoryOverview: the base onCreate runs before defaultOnCreate,
 * and all other behaviour is inherited.
 */
package com.raltarex.leisure.flavor.controller.more.rental.history

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.rental.history.CoreHistoryOverview

class HistoryOverview : CoreHistoryOverview() {
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
