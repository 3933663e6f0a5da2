package com.raltarex.leisure.core.model

/**
 * A facility's opening time on one day. Unlike most models, overview_image is a plain list of media
 * names and facility is the facility's title.
 */
class OpeningTimeFacility {
    var facility: String = ""
    var time_label: String = ""
    var overview_image: List<String> = listOf()
}
