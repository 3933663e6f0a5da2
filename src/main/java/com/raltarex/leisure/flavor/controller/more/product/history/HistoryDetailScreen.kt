/*
 * Screen subclass whose single override runs the superclass onCreate, then the inherited
 * defaultOnCreate hook.
 */
package com.raltarex.leisure.flavor.controller.more.product.history

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.product.history.CoreHistoryDetailScreen

class HistoryDetailScreen : CoreHistoryDetailScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
