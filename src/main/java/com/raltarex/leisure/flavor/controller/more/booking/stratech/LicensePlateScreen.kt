/*
 * Unlike the bookingexpert LicensePlateScreen, this stratech screen overrides onCreate so that it
 * calls the inherited defaultOnCreate after the superclass onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.booking.stratech.CoreLicensePlateScreen

class LicensePlateScreen : CoreLicensePlateScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
