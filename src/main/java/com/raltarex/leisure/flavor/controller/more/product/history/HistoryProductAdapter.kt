/*
 * Passes the ProductToSend list unchanged to CoreHistoryProductAdapter and adds no members of its
 * own.
 */
package com.raltarex.leisure.flavor.controller.more.product.history

import com.raltarex.leisure.core.controller.more.product.history.CoreHistoryProductAdapter
import com.raltarex.leisure.core.model.ProductToSend

class HistoryProductAdapter(products: List<ProductToSend>) : CoreHistoryProductAdapter(products)
