package com.raltarex.leisure.core.model

/**
 * A bottom bar or drawer row. navigationId is the destination to open, or null for rows handled
 * otherwise (wait, language); data and icon are set for info page rows.
 */
class MenuListItem(
    var title: String,
    var type: String,
    var drawable: Int,
    var navigationId: Int?,
    var data: GeneralPage? = null,
    var icon: String = ""
)
