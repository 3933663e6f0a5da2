package com.raltarex.leisure.flavor.controller.more.rental

import com.raltarex.leisure.core.controller.more.rental.CoreCategoryAdapter
import com.raltarex.leisure.core.model.RentalConfiguration

/** Flavor adapter that keeps the core behaviour. */
class CategoryAdapter(category: List<RentalConfiguration.Category>) : CoreCategoryAdapter(category)
