/*
 * Extends CoreDateTimeScreen with no new state; on creation it runs the base onCreate and then
 * defaultOnCreate.
 */
package com.raltarex.leisure.flavor.controller.more.rental

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.rental.CoreDateTimeScreen

class DateTimeScreen : CoreDateTimeScreen(){
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
