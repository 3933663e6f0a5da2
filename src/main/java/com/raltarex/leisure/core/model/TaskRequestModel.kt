package com.raltarex.leisure.core.model

/**
 * A task a guest reports. state is "open" for a new task; language is the app's language code.
 */
class TaskRequestModel(
    var push_profile: String = "",
    var category: String = "",
    var booking_nr: String = "",
    var title: String = "",
    var description: String = "",
    var state: String = "",
    var language: String = ""
)
