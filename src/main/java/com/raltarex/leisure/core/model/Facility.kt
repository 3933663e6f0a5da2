/*
 * Mutable data holder whose fields all start with non-null defaults, nesting per-day opening
 * entries and a map location that carries a two-coordinate pin.
 */
package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

class Facility {
    var _id: String = ""
    var has_opening_times = DefaultData()
    var overview_image = DefaultData()
    var title = DefaultData()
    var dynamic_content = DefaultData()
    var reservation_cta = DefaultData()
    /**
     * Starts as an empty list, so code iterating it sees nothing rather than null.
     */
    var opening_times: List<OpeningTime> = listOf()
    var map_x_position = DefaultData()
    var map_y_position = DefaultData()
    var menu_cta_btn = DefaultData()
    var menu_attachment = DefaultData()
    var category = DefaultData()
    var show_in_app = DefaultData()
    var map_location = Location()

    class OpeningTime {
        var is_open = false
        var day_label: String = ""
        var time_label: String = ""
    }

    class Location {
        var type: String = ""
        var data = Pin()

        class Pin {
            // Both coordinates start at zero until set.
            var x = 0.0
            var y = 0.0
        }
    }
}
