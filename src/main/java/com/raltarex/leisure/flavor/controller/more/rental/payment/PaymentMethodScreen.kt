/*
 * Hooks default routines into two lifecycle points of CorePaymentMethodScreen, creation and
 * destruction, each time calling the base method first and then defaultOnCreate or
 * defaultOnDestroy.
 */
package com.raltarex.leisure.flavor.controller.more.rental.payment

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.rental.payment.CorePaymentMethodScreen

class PaymentMethodScreen : CorePaymentMethodScreen(){
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        defaultOnDestroy()
    }
}
