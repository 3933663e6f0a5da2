/*
 * General screen that takes everything from CoreGeneralScreen and overrides nothing.
 */
package com.raltarex.leisure.flavor.controller.more

import com.raltarex.leisure.core.controller.more.CoreGeneralScreen

class GeneralScreen : CoreGeneralScreen()
