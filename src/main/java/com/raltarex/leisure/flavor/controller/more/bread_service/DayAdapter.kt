/*
 * Subclasses CoreDayAdapter with no arguments and no added members.
 */
package com.raltarex.leisure.flavor.controller.more.bread_service

import com.raltarex.leisure.core.controller.more.bread_service.CoreDayAdapter

class DayAdapter : CoreDayAdapter()
