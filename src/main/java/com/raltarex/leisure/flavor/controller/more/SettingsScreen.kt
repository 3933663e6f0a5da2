/*
 * Settings screen that takes everything from CoreSettingsScreen and overrides nothing.
 */
package com.raltarex.leisure.flavor.controller.more

import com.raltarex.leisure.core.controller.more.CoreSettingsScreen

class SettingsScreen : CoreSettingsScreen()
