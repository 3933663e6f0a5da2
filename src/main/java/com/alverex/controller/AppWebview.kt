/*
 * Builds a JavaScript-enabled WebView as the whole screen and loads the extra's URL into it.
 */
package com.alverex.controller

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alverex.wemalibrary.ApplicationActivity

/** Shows the page of the "url" extra inside the app. */
class AppWebview : ApplicationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A WebViewClient keeps followed links loading in this view.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Throws when the "url" extra is missing.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
