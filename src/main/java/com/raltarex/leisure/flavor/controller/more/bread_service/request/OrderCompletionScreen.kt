/*
 * Order completion screen that extends CoreOrderCompletionScreen only so that onCreate calls the
 * inherited defaultOnCreate after the superclass onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.request

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.bread_service.request.CoreOrderCompletionScreen

class OrderCompletionScreen : CoreOrderCompletionScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
