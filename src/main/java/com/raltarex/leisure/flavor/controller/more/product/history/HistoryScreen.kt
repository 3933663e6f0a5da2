/*
 * Screen subclass that on creation calls the superclass onCreate and afterwards the inherited
 * defaultOnCreate hook.
 */
package com.raltarex.leisure.flavor.controller.more.product.history

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.product.history.CoreHistoryScreen

class HistoryScreen : CoreHistoryScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
