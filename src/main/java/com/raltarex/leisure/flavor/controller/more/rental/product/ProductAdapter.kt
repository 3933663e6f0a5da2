package com.raltarex.leisure.flavor.controller.more.rental.product

import com.raltarex.leisure.core.controller.more.rental.product.CoreProductAdapter
import com.raltarex.leisure.core.controller.more.rental.product.CoreProductOverview

/** Flavor adapter that keeps the core behaviour. */
class ProductAdapter(callback: CoreProductOverview) : CoreProductAdapter(callback)
