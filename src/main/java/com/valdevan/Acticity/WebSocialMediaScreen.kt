/*
 * Shows a web page named by the launching intent inside a WebView, with a title bar, a back icon,
 * a progress bar and a banner ad. onCreate reads appUrl and appName from the intent extras first,
 * then sets the title and configures the WebView, ending with the load of appUrl. A WebViewClient
 * keeps every link inside the same WebView and shows the progress bar during each page load. Back
 * presses walk the WebView history before leaving the screen.
 */
package com.valdevan.Acticity

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.valdevan.R

import kotlinx.android.synthetic.main.activity_web_social_media_screen.*

class WebSocialMediaScreen : BaseActivity(),View.OnClickListener {

    // Both start empty and are overwritten by getBundleData before setData and setWebView read
    // them.
    private var appUrl=""
    private var appName=""

    private lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_social_media_screen)
        getBundleData()
        setData()
        setWebView()
        setWidgetOperations()
       loadAdMobBanner()
    }

    private fun loadAdMobBanner() {
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun setData() {
        tvTitle.text=appName
    }

    private fun setWidgetOperations() {
        ivBack.setOnClickListener(this)
    }
    private fun getBundleData() {
        // The !! throws if the activity was started without extras; both callers pass appUrl and
        // appName.
        val bundle = intent.extras!!
        appUrl = bundle.getString("appUrl")
        appName = bundle.getString("appName")

    }
    private fun setWebView() {
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true

        webView.settings.loadWithOverviewMode = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        // Pages are always fetched from the network rather than from the HTTP cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.setAppCacheEnabled(true)


        webView.webChromeClient = MyWebChromeClient(this)
        webView.webViewClient = MyBrowser()

        webView.settings.loadsImagesAutomatically = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.settings.javaScriptEnabled = true
        webView.isHorizontalScrollBarEnabled = false

        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true

        // mixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // The load comes last, after the clients and settings are in place, so the first page load
        // already reports to MyBrowser.
        webView.loadUrl(appUrl)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ivBack ->{
                onBackPressed()
            }
        }
    }
    override fun onBackPressed() {
        // Back steps through visited pages first; only when the WebView has no history does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack()
        }else {
            super.onBackPressed()
        }
    }
    private inner class MyWebChromeClient internal constructor(internal var context: Context) : WebChromeClient() {



    }
    private inner class MyBrowser : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Made visible at the start of every load, including links followed inside the page.
            progressBar.visibility= View.VISIBLE
            invalidateOptionsMenu()
        }
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Loads the link in this same WebView and returns true to tell the WebView the load
            // was handled, so links never pass to an external browser app.
            webView.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progressBar.visibility= View.GONE
            invalidateOptionsMenu()
        }
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Hiding it on error as well as on finish keeps the spinner from staying visible after
            // a failed load.
            progressBar.visibility= View.GONE
            invalidateOptionsMenu()
        }
    }

}
