/*
 * Passes the SandwichDayToSend order dates unchanged to CoreHistoryDetailSectionAdapter and adds
 * no members of its own.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.history

import com.raltarex.leisure.core.controller.more.bread_service.history.CoreHistoryDetailSectionAdapter
import com.raltarex.leisure.core.model.SandwichDayToSend

class HistoryDetailSectionAdapter(orderDates: List<SandwichDayToSend>) : CoreHistoryDetailSectionAdapter(orderDates)
