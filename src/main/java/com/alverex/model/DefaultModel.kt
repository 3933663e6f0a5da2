package com.alverex.model

/** The answer of a plain call and of the security endpoint: an error, or the user and a session. */
class DefaultModel {
    var error: String? = null
    var user: User? = null
    var app_session_token: String? = null

    class User {
        var _id: String = ""
    }
}
