/*
 * Passes the ProductToSend list unchanged to the product module's CoreOrderOverviewProductAdapter
 * and adds no members.
 */
package com.raltarex.leisure.flavor.controller.more.product

import com.raltarex.leisure.core.controller.more.product.CoreOrderOverviewProductAdapter
import com.raltarex.leisure.core.model.ProductToSend

class OrderOverviewProductAdapter(products: List<ProductToSend>) : CoreOrderOverviewProductAdapter(products)
