/*
 * Extra-booking screen that extends CoreBookExtraScreen only so that onCreate calls the inherited
 * defaultOnCreate after the superclass onCreate.
 */
package com.raltarex.leisure.flavor.controller.more.booking.stratech.extra

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.booking.stratech.extra.CoreBookExtraScreen

class BookExtraScreen : CoreBookExtraScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
