package com.raltarex.leisure.flavor.controller.more.rental.product

import com.raltarex.leisure.core.controller.more.rental.product.CoreInfoAdapter
import com.raltarex.leisure.core.model.RentalProduct

/** Flavor adapter that keeps the core behaviour. */
class InfoAdapter(infoItems: List<RentalProduct.ProductFeature.Feature>) : CoreInfoAdapter(infoItems)
