/*
 * Hands the ProductToSend list unchanged to CoreHistoryDetailProductAdapter and adds no members of
 * its own.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.history

import com.raltarex.leisure.core.controller.more.bread_service.history.CoreHistoryDetailProductAdapter
import com.raltarex.leisure.core.model.ProductToSend

class HistoryDetailProductAdapter(products: List<ProductToSend>) : CoreHistoryDetailProductAdapter(products)
