/*
 * Map screen whose empty body leaves all of its behavior to CoreMapScreen.
 */
package com.raltarex.leisure.flavor.controller.map

import com.raltarex.leisure.core.controller.map.CoreMapScreen

class MapScreen : CoreMapScreen() {

}
