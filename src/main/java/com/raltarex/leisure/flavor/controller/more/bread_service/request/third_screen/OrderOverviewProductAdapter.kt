/*
 * Hands the SandwichProduct list unchanged to the bread service's CoreOrderOverviewProductAdapter
 * and adds no members of its own.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.request.third_screen

import com.raltarex.leisure.core.controller.more.bread_service.request.third_screen.CoreOrderOverviewProductAdapter
import com.raltarex.leisure.core.model.SandwichProduct

class OrderOverviewProductAdapter(products: List<SandwichProduct>) : CoreOrderOverviewProductAdapter(products)
