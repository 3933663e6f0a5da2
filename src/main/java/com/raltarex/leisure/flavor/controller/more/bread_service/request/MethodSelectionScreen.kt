/*
 * Method selection screen that extends CoreMethodSelectionScreen only so that onCreate calls the
 * inherited defaultOnCreate after the superclass onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.request

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.bread_service.request.CoreMethodSelectionScreen

class MethodSelectionScreen : CoreMethodSelectionScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
