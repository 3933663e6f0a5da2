/*
 * Guest list screen that extends CoreGuestListScreen only so that onCreate calls the inherited
 * defaultOnCreate after the superclass onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.booking.stratech.CoreGuestListScreen

class GuestListScreen : CoreGuestListScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

}
