/*
 * Loads a page into a web view supplied by a subclass and switches between the loader, the page
 * layout and the error view as the WebViewClient reports progress. The order is fixed:
 * onViewCreated calls setUpBinding, where the subclass registers its views through the setUp
 * methods, and then calls loadUrl. A view not registered by then is skipped, since each use is
 * null-safe. The views are held only from registration until onDestroyView, which stops loading
 * and drops them.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.ClubRPayErrorStateBinding

/**
 * A Club R Pay step shown in a web view (bank authorization, card registration, virtual card).
 * Subclasses give the URL and hand their views in from setUpBinding: the web view, the layout
 * that holds the page, the loader and the error view. Pages load once the view exists; a failed
 * page shows the error view instead of the layout.
 */
abstract class ClubRPayWebViewAbstractFragment<T : ViewBinding> : PMFragment<T>() {

    private var webView: WebView? = null
    private var layout: View? = null
    private var loader: View? = null
    private var errorView: ClubRPayErrorStateBinding? = null
    /**
     * True from a main-frame load error until the next loadUrl. Subclasses read it through
     * isErrorDisplayed.
     */
    private var errorDisplayed = false

    abstract fun getUrl(): String

    /**
     * Called from onViewCreated, before the page is loaded.
     */
    abstract fun setUpBinding()

    open fun getTitle(): String? = null

    open fun getNavigationIcon(): Drawable? = null

    open fun getToolbarVisible(): Boolean = true

    open fun logScreenView(screenName: String) {}

    /**
     * The default only hides the loader. An override that does not call super leaves the loader
     * showing.
     */
    open fun onPageFinished(url: String?) {
        loader?.visibility = View.GONE
    }

    /**
     * True when the URL is handled here and must not load.
     */
    open fun shouldOverrideUrl(url: String): Boolean = false

    fun getWebView(): WebView? = webView

    fun isErrorDisplayed(): Boolean = errorDisplayed

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpBinding()
        loadUrl()
    }

    override fun onDestroyView() {
        // Stops any pending load, then drops the view references so the fragment holds no views
        // past the view's life.
        webView?.stopLoading()
        webView = null
        layout = null
        loader = null
        errorView = null
        super.onDestroyView()
    }

    protected fun loadUrl() {
        // Clears the error state and shows the layout and loader before loading, so a retry from
        // the error view starts from the normal state.
        errorDisplayed = false
        errorView?.root?.visibility = View.GONE
        layout?.visibility = View.VISIBLE
        loader?.visibility = View.VISIBLE
        webView?.loadUrl(getUrl())
    }

    protected fun setUpToolbar(view: View?) {
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar) ?: return
        toolbar.visibility = if (getToolbarVisible()) View.VISIBLE else View.GONE
        toolbar.title = getTitle()
        getNavigationIcon()?.let { toolbar.navigationIcon = it }
        // Navigation goes through the back-press dispatcher, so back callbacks registered with the
        // activity handle it as they would a system back.
        toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun setUpWebView(webView: WebView) {
        this.webView = webView
        // JavaScript and DOM storage stay on for every page this web view loads.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Both overloads route to shouldOverrideUrl. A missing request or URL gives false, so
            // the page loads. The string form serves WebView versions that call the older
            // callback.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                request?.url?.toString()?.let { shouldOverrideUrl(it) } ?: false

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                url?.let { shouldOverrideUrl(it) } ?: false

            // Runs at each page start, including redirects within one load, so the loader shows
            // again each time.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loader?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                this@ClubRPayWebViewAbstractFragment.onPageFinished(url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only main-frame failures show the error view; for example, a failed image inside
                // the page is ignored. A null request also counts as the main frame, since null !=
                // false is true.
                if (request?.isForMainFrame != false) showErrorView()
            }
        }
    }

    protected fun setUpLayout(layout: View) {
        this.layout = layout
    }

    protected fun setUpLoader(loader: View) {
        this.loader = loader
    }

    protected fun setUpErrorView(errorView: ClubRPayErrorStateBinding) {
        this.errorView = errorView
        errorView.root.visibility = View.GONE
        // A tap anywhere on the error view retries the whole load through loadUrl.
        errorView.root.setOnClickListener { loadUrl() }
    }

    private fun showErrorView() {
        errorDisplayed = true
        loader?.visibility = View.GONE
        layout?.visibility = View.GONE
        errorView?.root?.visibility = View.VISIBLE
    }
}
