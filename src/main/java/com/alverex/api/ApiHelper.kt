/*
 * Sends every backend request of the app through one shared Volley queue as form-posted Gson
 * requests, each carrying an app token header and a session header. The app id, token and default
 * session come from preferences when a non-empty custom value is stored there, and otherwise from
 * string resources. Device registration stores a profile id that the push-token and profile-update
 * calls then send, so those two should follow a completed registration. Login stores the session
 * token that logout, the general calls and the version check send, falling back to the default
 * session when none is stored; most listeners also hide the progress dialog.
 */
package com.alverex.api

import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.alverex.controller.LanguageHelper
import com.alverex.model.DefaultModel
import com.alverex.model.PlayStoreStatus
import com.alverex.model.PushResponse
import com.alverex.wemalibrary.DialogHelper
import com.alverex.wemalibrary.GsonRequest
import com.alverex.wemalibrary.INFO
import com.alverex.wemalibrary.R
import com.alverex.wemalibrary.SharedPreferenceHelper
import com.alverex.wemalibrary.VolleyHelper
import com.alverex.wemalibrary.encryptPassword
import com.alverex.wemalibrary.globalContext
import com.alverex.wemalibrary.showSnackbar
import java.lang.reflect.Type

object ApiHelper {
    /**
     * These hold preference keys, not values; because they are vars, callers can point the getters
     * below at other keys.
     */
    var CUSTOM_APP_ID = "CUSTOM_APP_ID"
    var CUSTOM_APP_SESSION = "CUSTOM_APP_SESSION"
    var CUSTOM_APP_TOKEN = "CUSTOM_APP_TOKEN"

    /**
     * Every request in this object goes through this one helper, so all calls share the same
     * queue.
     */
    var volleyHelper = VolleyHelper()

    /**
     * This is read on each access rather than cached, so a custom id saved later takes effect on
     * the next request; the two getters below work the same way.
     */
    val appId: String
        get() {
            if (SharedPreferenceHelper.getPreferenceString(CUSTOM_APP_ID, "") != "") return SharedPreferenceHelper.getPreferenceString(CUSTOM_APP_ID, "")
            else return globalContext.getString(R.string.app_id)
        }

    val defaultSession: String
        get() {
            if (SharedPreferenceHelper.getPreferenceString(CUSTOM_APP_SESSION, "") != "") return SharedPreferenceHelper.getPreferenceString(CUSTOM_APP_SESSION, "")
            else return globalContext.getString(R.string.default_session)
        }

    val appToken: String
        get() {
            if (SharedPreferenceHelper.getPreferenceString(CUSTOM_APP_TOKEN, "") != "") return SharedPreferenceHelper.getPreferenceString(CUSTOM_APP_TOKEN, "")
            else return globalContext.getString(R.string.app_token)
        }

    /**
     * Asks the push endpoint for a new profile and, on a non-null answer, stores data.insertID
     * under DEVICE_TOKEN_ID before calling back; the next two methods send that id as
     * push_profile_id.
     */
    fun registerDeviceProfile(completionHandler: () -> Unit) {
        val params = HashMap<String, String>()
        params["action"] = "registerPushProfile"

        volleyHelper.addToRequestQueue(GsonRequest(Request.Method.POST, Router.pushUrl, PushResponse::class.java, params, hashMapOf(
                Pair("X-App-Token", appToken),
                Pair("X-App-Session-Token", defaultSession)
        ), Response.Listener<PushResponse> {
            if (it !== null) {
                SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.DEVICE_TOKEN_ID, it.data.insertID)
                completionHandler.invoke()
            }
        }))
    }

    /**
     * Attaches the given token to the stored profile; the callback runs for every delivered
     * response, whatever its content.
     */
    fun appendPushToken(pushwooshId: String, completionHandler: () -> Unit) {
        val params = HashMap<String, String>()
        params["action"] = "appendPushToken"
        params["push_profile_id"] = SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.DEVICE_TOKEN_ID, "")
        params["push_token"] = pushwooshId

        volleyHelper.addToRequestQueue(GsonRequest(Request.Method.POST, Router.pushUrl, PushResponse::class.java, params, hashMapOf(
                Pair("X-App-Token", appToken),
                Pair("X-App-Session-Token", defaultSession)
        ), Response.Listener<PushResponse> {
            Log.e("DEVICE_TOKEN", "PUSH TOKEN APPENDED")
            completionHandler.invoke()
        }))
    }

    /**
     * The profile object is serialised into one JSON string field, so any shape that Gson can
     * serialise is accepted.
     */
    fun updateDeviceProfile(pushProfile: Any, completionHandler: () -> Unit) {
        val params = HashMap<String, String>()
        params["action"] = "updatePushProfile"
        params["push_profile_id"] = SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.DEVICE_TOKEN_ID, "")
        params["push_profile"] = Gson().toJson(pushProfile)

        volleyHelper.addToRequestQueue(GsonRequest(Request.Method.POST, Router.pushUrl, PushResponse::class.java, params, hashMapOf(
                Pair("X-App-Token", appToken),
                Pair("X-App-Session-Token", defaultSession)
        ), Response.Listener<PushResponse> {
            if (it !== null) {
                completionHandler.invoke()
            }
        }))
    }

    /**
     * The password is sent only in its encryptPassword() form; the callback receives the user's
     * _id and runs only when the answer has no error and has a user.
     */
    fun login(mail: String, password: String, module: String, completionHandler: (String) -> Unit) {
        val params = HashMap<String, String>()
        params["module"] = module
        params["action"] = "login"
        params["user_name"] = mail
        params["user_pass"] = password.encryptPassword()

        volleyHelper.addToRequestQueue(GsonRequest(Request.Method.POST, Router.securityUrl, DefaultModel::class.java, params, hashMapOf(
                Pair("X-App-Token", appToken),
                Pair("X-App-Session-Token", defaultSession)
        ), Response.Listener<DefaultModel> {
            // The session token is stored before the callback runs, so requests started from the
            // callback already send it.
            if (it.error === null && it.user !== null) {
                // success
                SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.SESSION_TOKEN, it.app_session_token!!)
                completionHandler.invoke(it.user!!._id)
            } else {
                // something is wrong; an answer without an error text shows none
                it.error?.let { error -> showSnackbar(error, INFO) }
            }
            // This runs after both branches, so the dialog closes whether the login succeeded or
            // not.
            DialogHelper.hideProgressDialog()
        }))
    }

    /**
     * Sends the stored session token rather than the default one, so the server can end the
     * current session.
     */
    fun logout(module: String, completionHandler: () -> Unit) {
        val params = HashMap<String, String>()
        params["module"] = module
        params["action"] = "logout"

        volleyHelper.addToRequestQueue(GsonRequest(Request.Method.POST, Router.securityUrl, DefaultModel::class.java, params, hashMapOf(
                Pair("X-App-Token", appToken),
                Pair("X-App-Session-Token", SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.SESSION_TOKEN, defaultSession))
        ), Response.Listener<DefaultModel> {
            // Only a reply with no error, a user and a session token counts as success; then the
            // stored token is blanked and the callback runs.
            if (it.error === null && it.user !== null && it.app_session_token !== null) {
                // success
                SharedPreferenceHelper.savePreferenceString(SharedPreferenceHelper.SESSION_TOKEN, "")
                completionHandler.invoke()
            }
            DialogHelper.hideProgressDialog()
        }))
    }

    fun forgotPassword(mail: String, module: String, completionHandler: () -> Unit) {
        val params = HashMap<String, String>()
        params["module"] = module
        params["action"] = "app_password_reset"
        params["user_name"] = mail

        volleyHelper.addToRequestQueue(GsonRequest(Request.Method.POST, Router.securityUrl, DefaultModel::class.java, params, hashMapOf(
                Pair("X-App-Token", appToken),
                Pair("X-App-Session-Token", ApiHelper.defaultSession)
        ), Response.Listener<DefaultModel> {
            // The callback runs only on an error-free reply; otherwise the error text is shown as
            // an INFO snackbar.
            if (it.error === null) completionHandler.invoke()
            else showSnackbar(it.error!!, INFO)
            DialogHelper.hideProgressDialog()
        }))
    }

    /**
     * Adds the current language to the caller's own map before sending, so the passed map is
     * changed and a reused map keeps that entry.
     */
    fun doRegularCall(params: HashMap<String, String>, completionHandler: (DefaultModel) -> Unit) {
        params["language"] = LanguageHelper.getCurrentLanguage()
        volleyHelper.addToRequestQueue(GsonRequest(Request.Method.POST, Router.url, DefaultModel::class.java, params, hashMapOf(
                Pair("X-App-Token", ApiHelper.appToken),
                Pair("X-App-Session-Token", SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.SESSION_TOKEN, ApiHelper.defaultSession))
        ), Response.Listener<DefaultModel> { response ->
            completionHandler.invoke(response)
            DialogHelper.hideProgressDialog()
        }))
    }

    /**
     * Works like doRegularCall, but Gson parses the reply into the given Type and the callback
     * gets it as Any, so the caller casts it back.
     */
    fun doCustomCall(params: HashMap<String, String>, clazz: Type, completionHandler: (Any) -> Unit) {
        params["language"] = LanguageHelper.getCurrentLanguage()
        volleyHelper.addToRequestQueue(GsonRequest(Request.Method.POST, Router.url, clazz, params, hashMapOf(
                Pair("X-App-Token", ApiHelper.appToken),
                Pair("X-App-Session-Token", SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.SESSION_TOKEN, ApiHelper.defaultSession))
        ), Response.Listener<Any> {
            completionHandler.invoke(it)
            DialogHelper.hideProgressDialog()
        }))
    }

    /**
     * Reads the play_store_version setting from the settings endpoint and hands the parsed status
     * to the callback without checking it.
     */
    fun checkPlaystoreVersion(completionHandler: (PlayStoreStatus) -> Unit) {
        val params = HashMap<String, String>()
        params["action"] = "getSettingObject"
        params["settingKey"] = "play_store_version"

        volleyHelper.addToRequestQueue(GsonRequest(Request.Method.POST, Router.settingUrl, PlayStoreStatus::class.java, params, hashMapOf(
                Pair("X-App-Token", ApiHelper.appToken),
                Pair("X-App-Session-Token", SharedPreferenceHelper.getPreferenceString(SharedPreferenceHelper.SESSION_TOKEN, ApiHelper.defaultSession))
        ), Response.Listener<PlayStoreStatus> { response ->
            completionHandler.invoke(response)
            DialogHelper.hideProgressDialog()
        }))
    }
}
