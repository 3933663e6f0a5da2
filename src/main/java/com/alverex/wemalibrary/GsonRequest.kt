package com.alverex.wemalibrary

import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import java.lang.reflect.Type
import java.nio.charset.Charset

/**
 * A form POST whose JSON answer Gson reads into the given type. It is sent once, never retried, as a
 * retry would repeat what the call stores. A failed request calls nothing back.
 */
class GsonRequest<T>(
    method: Int,
    url: String,
    private val type: Type,
    private val params: HashMap<String, String>,
    private val headers: HashMap<String, String>,
    private val listener: Response.Listener<T>
) : Request<T>(method, url, Response.ErrorListener { Log.e("GsonRequest", "$url: $it") }) {

    init {
        retryPolicy = DefaultRetryPolicy(15000, 0, 1f)
    }

    override fun getParams(): Map<String, String> = params

    override fun getHeaders(): Map<String, String> = headers

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        val json = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
        return Response.success(Gson().fromJson<T>(json, type), HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: T) = listener.onResponse(response)
}
