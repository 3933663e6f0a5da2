package com.raltarex.leisure.core.model

/**
 * The logged-in Stratech user (CoreDataStorage.user).
 */
class UserData {
    var profile: Profile = Profile()
    var vehicles: List<Vehicle> = listOf()

    class Profile {
        var firstName: String = ""
        var lastName: String = ""
        var phone: String = ""
        /** A country code as a string, e.g. "1" for the Netherlands. */
        var country: String = ""
    }
}
