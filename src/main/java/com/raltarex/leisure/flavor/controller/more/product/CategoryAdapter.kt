/*
 * Forwards the CoreProductOverview unchanged to the product module's CoreCategoryAdapter and adds
 * no members.
 */
package com.raltarex.leisure.flavor.controller.more.product

import com.raltarex.leisure.core.controller.more.product.CoreCategoryAdapter
import com.raltarex.leisure.core.controller.more.product.CoreProductOverview

class CategoryAdapter(productOverview: CoreProductOverview) : CoreCategoryAdapter(productOverview)
