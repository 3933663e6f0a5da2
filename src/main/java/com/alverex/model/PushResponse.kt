package com.alverex.model

/** The push endpoint's answer; registerPushProfile puts the new profile's id in data.insertID. */
class PushResponse {
    var data = Data()

    class Data {
        var insertID: String = ""
    }
}
