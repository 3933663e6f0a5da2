/*
 * Forwards the CoreBreadServiceProductScreen callback unchanged to the bread service request's
 * CoreProductAdapter and adds no members of its own.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.request.second_screen

import com.raltarex.leisure.core.controller.more.bread_service.request.second_screen.CoreBreadServiceProductScreen
import com.raltarex.leisure.core.controller.more.bread_service.request.second_screen.CoreProductAdapter

class ProductAdapter(callback: CoreBreadServiceProductScreen) : CoreProductAdapter(callback)
