package com.raltarex.leisure.core.model

/**
 * A registration for a programme item, kept while its payment is open and read back from the server
 * as AnimationProgram.registration. mollie_id is "" for a free registration; departure_time holds a
 * DepartureTime's _id.
 */
class PendingRegistration(
    var mollie_id: String = "",
    var runTimeID: String = "",
    var registrationDate: String = "",
    var campID: String = "",
    var phone: String = "",
    var email: String = "",
    var departure_time: String = "",
    var persons: List<NameRegisterObject> = listOf()
)
