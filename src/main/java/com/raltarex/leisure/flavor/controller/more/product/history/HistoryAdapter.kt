/*
 * Subclasses the product history's CoreHistoryAdapter with no arguments and no added members.
 */
package com.raltarex.leisure.flavor.controller.more.product.history

import com.raltarex.leisure.core.controller.more.product.history.CoreHistoryAdapter

class HistoryAdapter : CoreHistoryAdapter()
