/*
 * Mutable data holder extending CustomAnimationProgram; most fields start as a fresh DefaultData,
 * while registration starts null and the departure list, date and run-time id start empty.
 */
package com.raltarex.leisure.core.model

import com.raltarex.leisure.flavor.model.CustomAnimationProgram
import com.alverex.model.DefaultData

class AnimationProgram : CustomAnimationProgram() {
    /**
     * Stays null until assigned, so callers must null-check it before use.
     */
    var registration: PendingRegistration? = null
    var _id: String = ""
    var registration_closed: DefaultData = DefaultData()
    var title: DefaultData = DefaultData()
    var location: DefaultData = DefaultData()
    var age_filter: DefaultData = DefaultData()
    var is_promoted: DefaultData = DefaultData()
    var promo_text: DefaultData = DefaultData()
    var dynamic_content: DefaultData = DefaultData()
    var attachments: DefaultData = DefaultData()
    var registration_required: DefaultData = DefaultData()
    var registration_reference: DefaultData = DefaultData()
    var amount: DefaultData = DefaultData()
    var max_persons: DefaultData = DefaultData()
    var start_time: DefaultData = DefaultData()
    var end_time: DefaultData = DefaultData()
    var time: DefaultData = DefaultData()
    var show_departure_times: DefaultData = DefaultData()
    /**
     * Typed list kept apart from the DefaultData fields; it is declared read-only, so assign a new
     * list to change it.
     */
    var departureTime: List<DepartureTime> = listOf()
    var registrationDate: String = ""
    var runTimeID: String = ""
}
