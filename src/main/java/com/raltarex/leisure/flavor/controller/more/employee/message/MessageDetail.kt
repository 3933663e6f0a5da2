/*
 * Screen subclass whose only override runs the superclass onCreate and then the inherited
 * defaultOnCreate hook, in that order.
 */
package com.raltarex.leisure.flavor.controller.more.employee.message

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.employee.message.CoreMessageDetail

class MessageDetail : CoreMessageDetail() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
