/*
 * Extends CoreTaskOverview at creation and resumption; each override calls the base method first,
 * then defaultOnCreate or defaultOnResume respectively.
 */
package com.raltarex.leisure.flavor.controller.more.task

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.task.CoreTaskOverview

class TaskOverview : CoreTaskOverview(){
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onResume() {
        super.onResume()
        defaultOnResume()
    }
}
