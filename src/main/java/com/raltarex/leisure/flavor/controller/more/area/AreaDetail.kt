/*
 * Area detail class that takes all of its behavior from CoreAreaDetail unchanged.
 */
package com.raltarex.leisure.flavor.controller.more.area

import com.raltarex.leisure.core.controller.more.area.CoreAreaDetail

class AreaDetail : CoreAreaDetail()
