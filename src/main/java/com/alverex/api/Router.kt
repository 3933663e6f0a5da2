/*
 * Builds the backend endpoint URLs from the iapp_url string resource, mostly by replacing "/api"
 * in it with a service segment or by removing it.
 */
package com.alverex.api

import com.alverex.wemalibrary.R
import com.alverex.wemalibrary.globalContext

object Router {
    private val uploadsUrl = "uploads/"
    /* BASE */

    val iappUrl: String
        get() = globalContext.getString(R.string.iapp_url)
    val url: String
        get() = iappUrl
    /* END */

    /* MEDIA */
    fun getMediaUrl(image: String): String {
        // A value containing "http" passes through unchanged; otherwise a base ".../api" and image
        // "a.png" give ".../v3/apps/<appId>/media/a.png".
        return when {
            image.contains("http") -> image
            else -> iappUrl.replace("/api", "") +
                    "/v3/apps/${ApiHelper.appId}/media/" +
                    image
        }
    }

    fun getThumbImageUrl(image: String): String {
        return url.replace("/api", "") +
                "/v3/apps/${ApiHelper.appId}/media/preview/" + image
    }

    val uploadUrl: String
        get() = url.replace("/api", "") + "/media"
    /* END */

    /* PUSH */
    val pushUrl: String
        get() = iappUrl.replace("/api", "/push")
    /* END */

    /* SETTINGS */
    val settingUrl: String
        get() = url.replace("/api", "/settings")
    /* END */

    /* LOGIN, LOGOUT AND FORGOT PASSWORD */
    val securityUrl: String
        get() = url.replace("/api", "/security")
    /* END */

    fun getInfoLink(module: String, action: String, id: String): String {
        // The path embeds the app token, not the app id.
        return url.replace("/api", "") + "/info/${ApiHelper.appToken}/$module/$action/$id"
    }
}
