package com.raltarex.leisure.flavor.controller.more.rental.history

import com.raltarex.leisure.core.controller.more.rental.history.CoreHistoryDetailAdapter
import com.raltarex.leisure.core.model.RentalProductToSend

/** Flavor adapter that keeps the core behaviour. */
class HistoryDetailAdapter(items: List<RentalProductToSend>) : CoreHistoryDetailAdapter(items)
