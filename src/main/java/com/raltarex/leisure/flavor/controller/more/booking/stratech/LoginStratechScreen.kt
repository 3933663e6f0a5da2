/*
 * Login screen that extends CoreLoginStratechScreen only to call the inherited defaultOnCreate
 * once the superclass onCreate has run.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.booking.stratech.CoreLoginStratechScreen

class LoginStratechScreen : CoreLoginStratechScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
