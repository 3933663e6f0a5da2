/*
 * Shows the page whose address arrives in the launching intent's "url" extra, inside a WebView
 * with JavaScript and zoom turned on. A subclass calls defaultOnCreate, which sets the layout and
 * toolbar and then configures and loads the view. A progress dialog opened before loading stays up
 * until onPageFinished sees a non-null original URL.
 */
package com.raltarex.leisure.core.controller

import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.raltarex.leisure.R
import com.alverex.wemalibrary.ApplicationActivity
import com.alverex.wemalibrary.DialogHelper

abstract class CoreAppWebview : ApplicationActivity() {

    fun defaultOnCreate() {
        setContentView(R.layout.pdf_webview)

        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setupToolbar(toolbar, true)

        showBackButton()
        title = ""

        setupPdfWebView()
    }


    private fun setupPdfWebView() {
        DialogHelper.showProgressDialog()
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).settings.pluginState = WebSettings.PluginState.ON
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled
        findViewById<WebView>(R.id.webview).settings.builtInZoomControls = true
        findViewById<WebView>(R.id.webview).settings.setSupportZoom(true)
        // This client is set before the load below, so the first finished page already reaches
        // this override.
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Load the URL again until the page reports an original URL
                if (view?.originalUrl == null)
                    findViewById<WebView>(R.id.webview).loadUrl(intent.getStringExtra("url")!!)
                else
                    DialogHelper.hideProgressDialog()
            }
        }
        // The "url" extra must be present, or the !! throws.
        findViewById<WebView>(R.id.webview).loadUrl(intent.getStringExtra("url")!!)
    }
}
