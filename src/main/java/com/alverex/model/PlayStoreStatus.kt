package com.alverex.model

/** The settings endpoint's play_store_version: the newest version code in the store. */
class PlayStoreStatus {
    var value: Int = 0
}
