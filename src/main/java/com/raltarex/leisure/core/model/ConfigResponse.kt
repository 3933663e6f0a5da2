package com.raltarex.leisure.core.model

/**
 * The app's menu layout from res/raw/config.json: the bottom bar items and the drawer ("more")
 * items, each named by its type.
 */
class ConfigResponse {
    var bottombar: List<MenuType> = listOf()
    var more_screen: MutableList<MenuType> = mutableListOf()

    class MenuType {
        var type: String = ""
    }
}
