package com.alverex.wemalibrary

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File

private var requestQueue: RequestQueue? = null

/** Sends requests through the app's one Volley queue (HttpURLConnection, with a disk cache). */
class VolleyHelper {
    fun <T> addToRequestQueue(request: Request<T>) {
        val queue = requestQueue ?: RequestQueue(
            DiskBasedCache(File(globalContext.applicationContext.cacheDir, "volley")), BasicNetwork(HurlStack())
        ).also {
            it.start()
            requestQueue = it
        }
        queue.add(request)
    }
}
