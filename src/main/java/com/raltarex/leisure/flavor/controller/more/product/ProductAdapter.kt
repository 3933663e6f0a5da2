/*
 * Forwards the Product list and then the CoreProductOverview callback, in that order, to the
 * product module's CoreProductAdapter and adds no members.
 */
package com.raltarex.leisure.flavor.controller.more.product

import com.raltarex.leisure.core.controller.more.product.CoreProductAdapter
import com.raltarex.leisure.core.controller.more.product.CoreProductOverview
import com.raltarex.leisure.core.model.Product

class ProductAdapter(products: List<Product>, callback: CoreProductOverview) : CoreProductAdapter(products, callback)
