package com.raltarex.leisure.core.model

import com.alverex.model.DefaultData

/**
 * The guest's Booking Experts reservation (CoreDataStorage.bookingExperts). accomodation keeps the
 * backend's spelling.
 */
class Reservation {
    var booking_nr: String = ""
    var authorized: Boolean = false
    var guests: String = ""
    var days_total: Int = 0
    var date_of_arrival: String = ""
    var date_of_departure: String = ""
    var accomodation: String = ""
    var invoice_item: List<ExtraItem> = listOf()
    var available_extra: List<ExtraItem> = listOf()
    var chosen_item: List<ExtraBookingItem> = listOf()
    var remainingDays: Int = 0
    /** Keyed by the day number as a string, e.g. "3" for three days before arrival. */
    var countdownConfiguration: Map<String, DayConfiguration> = mapOf()
    var profile: Profile = Profile()
    var license_plates: List<String> = listOf()

    class Profile {
        var first_name: String = ""
        var last_name: String = ""
        var email: String = ""
        var phone: String = ""
    }

    class DayConfiguration {
        var in_app_action = DefaultData()
        var in_app_action_sound = DefaultData()
        var in_app_action_youtube = DefaultData()
        var notification_text = DefaultData()
    }
}
