/*
 * Adds only a creation hook to CoreRequestTaskScreen: the base onCreate runs before
 * defaultOnCreate, and all other behaviour is inherited.
 */
package com.raltarex.leisure.flavor.controller.more.task

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.task.CoreRequestTaskScreen

class RequestTaskScreen : CoreRequestTaskScreen()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
