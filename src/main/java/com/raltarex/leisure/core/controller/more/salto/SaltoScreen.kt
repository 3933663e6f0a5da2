/*
 * Inflates the salto_detail layout when the activity is created and adds no other behaviour of its
 * own.
 */
package com.raltarex.leisure.core.controller.more.salto

import android.os.Bundle
import com.raltarex.leisure.R
import com.alverex.wemalibrary.ApplicationActivity

class SaltoScreen : ApplicationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.salto_detail)
    }

}
