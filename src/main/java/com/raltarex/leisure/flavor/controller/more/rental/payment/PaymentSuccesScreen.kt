/*
 * Adds only a creation hook to CorePaymentSuccesScreen: the base onCreate runs before
 * defaultOnCreate, and all other behaviour stays inherited.
 */
package com.raltarex.leisure.flavor.controller.more.rental.payment

import android.os.Bundle
import com.raltarex.leisure.core.controller.more.rental.payment.CorePaymentSuccesScreen

class PaymentSuccesScreen : CorePaymentSuccesScreen(){
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        defaultOnCreate()
    }
}
