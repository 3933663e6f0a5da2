/*
 * Reads the stored profile id and hands registration and profile updates on to ApiHelper.
 */
package com.alverex.wemalibrary

import com.alverex.api.ApiHelper

/** This device's push profile at the backend: registered once, then extended with token, language and user. */
object DeviceProfileHelper {
    val profileId: String
        get() = SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.DEVICE_TOKEN_ID, "")

    @JvmName("profileIdValue")
    fun getProfileId(): String = profileId

    fun registerDevice(onSuccess: () -> Unit) {
        // An empty id, the stored default, means no profile yet; any other id skips the request
        // and calls onSuccess at once.
        if (profileId != "") onSuccess()
        else ApiHelper.registerDeviceProfile(onSuccess)
    }

    fun appendPushToken(token: String, completion: () -> Unit) = ApiHelper.appendPushToken(token, completion)

    /**
     * Language and user id each go as a one-field map to the same update call.
     */
    fun appendLanguage(language: String, completion: () -> Unit) =
        ApiHelper.updateDeviceProfile(mapOf("language" to language), completion)

    fun appendUserId(userId: String, completion: () -> Unit) =
        ApiHelper.updateDeviceProfile(mapOf("user_id" to userId), completion)
}
