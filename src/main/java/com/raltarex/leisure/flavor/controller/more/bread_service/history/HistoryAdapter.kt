/*
 * Subclasses CoreHistoryAdapter with no arguments and no added members.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service.history

import com.raltarex.leisure.core.controller.more.bread_service.history.CoreHistoryAdapter

class HistoryAdapter : CoreHistoryAdapter()
