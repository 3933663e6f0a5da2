/*
 * Creates one Volley queue on the application context at the first request and reuses it for every
 * later one.
 */
package com.alverex.wemalibrary

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

private var requestQueue: RequestQueue? = null

/** Sends requests through the app's one Volley queue. */
class VolleyHelper {
    fun <T> addToRequestQueue(request: Request<T>) {
        val queue = requestQueue ?: Volley.newRequestQueue(globalContext.applicationContext).also { requestQueue = it }
        queue.add(request)
    }
}
