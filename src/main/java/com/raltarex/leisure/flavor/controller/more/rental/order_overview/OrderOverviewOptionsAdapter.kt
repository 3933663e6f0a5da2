package com.raltarex.leisure.flavor.controller.more.rental.order_overview

import com.raltarex.leisure.core.controller.more.rental.order_overview.CoreOrderOverviewOptionsAdapter
import com.raltarex.leisure.core.controller.more.rental.order_overview.CoreOrderOverviewScreen
import com.raltarex.leisure.core.model.RentalProductToSend

/** Flavor adapter that keeps the core behaviour. */
class OrderOverviewOptionsAdapter(finalOptions: MutableList<RentalProductToSend>, callback: CoreOrderOverviewScreen?) :
    CoreOrderOverviewOptionsAdapter(finalOptions, callback)
