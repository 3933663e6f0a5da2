package com.raltarex.leisure.flavor.controller.more.rental.order_overview

import com.raltarex.leisure.core.controller.more.rental.order_overview.CoreOrderOverviewProductAdapter
import com.raltarex.leisure.core.controller.more.rental.order_overview.CoreOrderOverviewScreen

/** Flavor adapter that keeps the core behaviour. */
class OrderOverviewProductAdapter(callback: CoreOrderOverviewScreen?) : CoreOrderOverviewProductAdapter(callback)
