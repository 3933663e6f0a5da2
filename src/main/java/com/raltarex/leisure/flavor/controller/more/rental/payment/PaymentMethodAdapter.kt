package com.raltarex.leisure.flavor.controller.more.rental.payment

import com.raltarex.leisure.core.controller.more.rental.payment.CorePaymentMethodAdapter

/** Flavor adapter that keeps the core behaviour. */
class PaymentMethodAdapter : CorePaymentMethodAdapter()
