/*
 * A base fragment hosts a WebView that opens a subclass-chosen start URL. Before loading, it adds
 * campaign, user, ad and consent query parameters, and for cart, checkout, payment and some other
 * pages it adds an Authorization header. The lifecycle fixes the order of work. onViewCreated lets
 * the subclass bind its views through initViews. onActivityCreated then configures the WebView,
 * attaches both clients, stores a cookie and starts the first load. The attached WebViewClient
 * sends link clicks to the login flow or to the activity's WebManager, shows and hides the loading
 * container around page loads, and injects a consent script after pages finish. The three result
 * launchers pass their results to the chrome client, and onDestroyView destroys the WebView and
 * drops the view references.
 */
package com.belnolin.buyerapp.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.solraren.android.api.CsWebViewManager
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.feature.cart.view.event.CartItemRemovedEvent
import com.belnolin.buyerapp.feature.cart.view.fragment.CartFragment
import com.belnolin.buyerapp.feature.checkout.view.fragment.CheckoutFragment
import com.belnolin.buyerapp.feature.payment.view.fragment.PaymentFragment
import com.belnolin.buyerapp.navigation.WebManager
import com.belnolin.buyerapp.tracking.MiraklAdsHelper
import com.belnolin.buyerapp.tracking.PMATInternetHelper
import com.belnolin.buyerapp.util.ApplicationUtils
import com.belnolin.buyerapp.util.CampaignTrackingHelper
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import com.belnolin.buyerapp.webview.viewmodel.WebViewViewModel
import io.didomi.sdk.Didomi
import java.util.regex.Pattern

/**
 * Subclasses supply initialUrl and initViews. initViews runs from onViewCreated, before
 * onActivityCreated reads webView, so it is where webView, loadingContainer and contentView are
 * expected to be assigned.
 */
abstract class WebViewFragment<T : ViewBinding> : ToolbarFragment<T>() {
    /**
     * Every launcher is registered as a field initializer, which registerForActivityResult allows
     * before the fragment is created. Each forwards its result to the chrome client and drops it
     * if that client was never created.
     */
    protected val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            chromeWebViewClient?.onPermissionResult(it)
        }

    protected val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            chromeWebViewClient?.onActivityReturned()
        }

    protected val redirectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            chromeWebViewClient?.onActivityResult(it.resultCode, it.data)
        }

    /**
     * Cleared in onDestroyView; every use goes through a safe call, so later calls on it do
     * nothing.
     */
    var webView: WebView? = null
    var fullscreen = false
    /**
     * When true, buildRequestHeaders sends the Authorization header for any start URL, as long as
     * a user token exists.
     */
    open var userAuthEnabled = false
    private val finishOnRedirect = false
    /**
     * Gates both goBackIfPossible and goForwardIfPossible, so false also makes back navigation
     * fall through to the toolbar fragment.
     */
    var canNavigateHistory = true
    var allowExternalLinks = true
    /**
     * When true, handleUrlOverride finishes the host activity after passing any non-connect URL to
     * WebManager, whatever openUrl returned.
     */
    var finishActivityOnLoad = false

    var loadingContainer: LinearLayout? = null
    var contentView: View? = null

    private val nativeNavigation = false

    /**
     * Assigned only by initWebClients, and only when webView is already set.
     */
    private lateinit var webViewClient: PMWebViewClient

    open val isNativeNavigation: Boolean
        get() = nativeNavigation

    open val isFinishOnRedirect: Boolean
        get() = finishOnRedirect

    /**
     * Created only if the fragment has an activity when initWebClients runs.
     */
    private var chromeWebViewClient: PMChromeWebViewClient? = null

    abstract val initialUrl: String

    /**
     * Set to true on the first finished page with a URL and never reset here. Until then, clicked
     * URLs other than initialUrl ask WebManager for a new fragment.
     */
    private var pageFinished: Boolean = false

    /**
     * Built with its plain constructor, so each fragment instance holds its own view model.
     */
    private val viewModel: WebViewViewModel = WebViewViewModel()

    private fun initWebClients() {
        if (this.webView != null) {
            this.webViewClient = createWebViewClient()

            val activity: FragmentActivity? = activity
            if (activity != null) {
                this.chromeWebViewClient =
                    createChromeWebViewClient(activity)
            }
        }
    }

    /**
     * Registers a callback that injects the consent script once the Didomi SDK is ready. An
     * exception from getInstance or onReady is printed and swallowed, so the page load is
     * unaffected.
     */
    private fun setupDidomi() {
        try {
            Didomi.getInstance().onReady {
                injectDidomiScript(this@WebViewFragment)
            }
        } catch (e :Exception) {
            e.printStackTrace()
        }
    }

    private fun appendDidomiConfig(url: String?): String {
        var result = url ?: ""
        // Only URLs starting with PMConstants.siteUrl are changed; "X/p" becomes
        // "X/p?didomiConfig.notice.enable=false" and "X/p?a=1&" gets no extra separator. A null
        // input returns "".
        if (result.startsWith(PMConstants.siteUrl)) {
            val separator = if (result.contains("?")) "&" else "?"
            val didomiConfig = "didomiConfig.notice.enable=false"
            val suffix = if (result.endsWith("&"))  "" else  separator
            result += suffix + didomiConfig
        }
        return result
    }

    /**
     * Works only on site URLs when a non-empty user ID exists. An existing atui value equal to the
     * ID is left alone. When there is no atui parameter, the helper's query form is appended after
     * "?" or "&". A null URL returns "".
     */
    private fun appendAtUserIdParam(url: String?): String {
        var result = url
        val personalID = PMATInternetHelper.getInstance().getAtUserId()
        if (result != null && result.startsWith(PMConstants.siteUrl) && !personalID.isNullOrEmpty()) {
            val regex = Pattern.compile("[?&]atui=([^&]+)")
            val matcher = regex.matcher(result)
            if (matcher.find()) {
                if (matcher.group(1) != personalID) {
                    // Only the value is swapped, so the key and the leading ? or & are kept,
                    // e.g. "?atui=old&x=1" with ID "new" becomes "?atui=new&x=1".
                    result = result.substring(0, matcher.start(1)) + personalID + result.substring(matcher.end(1))
                }
            }else {
                val separator = if (result.contains("?")) "&" else "?"
                result += (if (result.endsWith("&")) "" else separator) + PMATInternetHelper.getInstance().atUserIdForQueryParam
            }
        }
        return result ?: ""
    }

    /**
     * Returns null when no headers apply, and loads then use the plain loadUrl. The checks read
     * initialUrl, not the URL actually being loaded. For example, CartFragment with token "abc"
     * gets Authorization = formatToken("abc"). The security-preferences page gets Authorization
     * and device-token even when the token is null or empty; a missing device token becomes "".
     */
    private fun buildRequestHeaders(): Map<String, String>? {
        val shouldAddUserToken = this is CartFragment
                || this is CheckoutFragment
                || this is PaymentFragment
                || initialUrl.contains("/cartshipping")
                || initialUrl.contains("/checkout/address")
                || initialUrl.contains("/pickup/parcel")
        val extraHeaders: MutableMap<String, String> = HashMap()
        val userToken = viewModel.getUserToken()
        if ((shouldAddUserToken || userAuthEnabled) && !userToken.isNullOrEmpty()) {
            extraHeaders["Authorization"] = WebserviceUtils.formatToken(userToken)
        } else {
            if (initialUrl.contains("/usersecure?action=securitypreferences")){
                extraHeaders["Authorization"] = WebserviceUtils.formatToken(userToken)
                extraHeaders["device-token"] = this.viewModel.getDeviceToken().orEmpty()
                return extraHeaders
            }
            return null
        }
        return extraHeaders
    }

    /**
     * Steps back through the web history first and uses the toolbar fragment's back handling only
     * when that is not possible.
     */
    override fun handleBackNavigation() {
        if (!goBackIfPossible()) {
            super.handleBackNavigation()
        }
    }

    protected open fun createWebViewClient(): PMWebViewClient {
        return object : PMWebViewClient(activity, this@WebViewFragment.parentFragmentManager, lifecycleScope) {

            // Set when a page starts loading, cleared once its finish has been handled
            private var pendingPageLoad = false

            /**
             * The request overload delegates to the string overload, so both WebView callback
             * paths share one decision.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return shouldOverrideUrlLoading(view, request?.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the WebView load the URL itself.
                return if (url != null) handleUrlOverride(url) else false
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                onWebPageVisible(url)
            }

            /**
             * onWebPageFinished runs on every call, even with a null URL. pendingPageLoad makes
             * onPageRendered run at most once per started load, even if finish is reported more
             * than once. Connect pages do not take focus. Any finished URL containing "remove"
             * posts CartItemRemovedEvent, whether or not a load was pending.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onWebPageFinished(url)
                if (url != null) {
                    pageFinished = true
                    contentView?.scrollTo(0, 0)
                    if (this.pendingPageLoad) {
                        this.pendingPageLoad = false
                        if (!WebManager.isConnectUrl(url)) {
                            this@WebViewFragment.webView?.requestFocus(View.FOCUS_DOWN)
                        }
                        onPageRendered(view, url)
                    }
                    if (url.contains("remove")) {
                        PMRxBusHelper.postEvent(CartItemRemovedEvent())
                    }
                }
            }

            /**
             * The query is cut before the check, so ".../connect?x=1" is tested as ".../connect"
             * and shows the loading container.
             */
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                this.pendingPageLoad = true
                val substring = if (url?.contains("?") == true) {
                    url.substring(0, url.indexOf("?"))
                }else {
                    url?.substring(0, url.length)
                }
                if (substring?.endsWith("/connect") == true) {
                    loadingContainer?.visibility = View.VISIBLE
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                onWebPageError(request?.url?.toString())
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                onWebHttpError(request?.url?.toString(), errorResponse?.statusCode)
            }

        }
    }

    abstract fun initViews()

    /**
     * Subclasses that override this without calling super lose the consent script injection.
     */
    protected open fun onWebPageFinished(url: String?) {
        setupDidomi()
    }

    /**
     * The full URL, query included, is tested here. A page ending in "/connect" keeps the loading
     * container visible.
     */
    protected open fun onWebPageVisible(url: String?) {
        if (url != null && !url.endsWith("/connect")) {
            loadingContainer?.setVisibility(View.GONE)
        }
    }

    /**
     * These three hooks do nothing by default; subclasses override them to react to load errors or
     * rendered pages.
     */
    protected open fun onWebPageError(errorUrl: String?) {
    }

    protected open fun onWebHttpError(errorUrl: String?, errorCode: Int?) {
    }

    open fun onPageRendered(view: WebView?, url: String?) {
    }

    /**
     * Passes the URL through buildTrackedUrl and loads it with the extra headers when
     * buildRequestHeaders returns any.
     */
    protected open fun loadWebViewUrl(url: String = initialUrl) {
        val urlTrack = this.buildTrackedUrl(url)
        val headers = this.buildRequestHeaders()
        if (headers != null) {
            this.webView?.loadUrl(urlTrack, headers)
        } else {
            this.webView?.loadUrl(urlTrack)
        }
    }

    /**
     * Shows the loading container, reloads the current page and then loads the tracked form of
     * url.
     */
    protected fun reloadUrl(url: String) {
        this.loadingContainer?.visibility = View.VISIBLE
        val trackUrl = buildTrackedUrl(url)
        // The tracked URL is loaded with the same extra request headers as the first load.
        val headers = buildRequestHeaders()
        this.webView?.reload()
        if (headers != null) {
            this.webView?.loadUrl(trackUrl, headers)
        } else {
            this.webView?.loadUrl(trackUrl)
        }
    }

    /**
     * Runs before the clients are attached and before the first load. JavaScript and DOM storage
     * are enabled for the site's pages, and file access is allowed while cross-origin access from
     * file URLs stays off.
     */
    open fun configureWebSettings() {
        this.webView?.settings?.userAgentString = ApplicationUtils.getUserAgent()
        this.webView?.settings?.javaScriptEnabled = true
        this.webView?.settings?.allowFileAccess = true
        this.webView?.settings?.allowFileAccessFromFileURLs = false
        this.webView?.settings?.allowUniversalAccessFromFileURLs = false
        this.webView?.settings?.domStorageEnabled = true

    }

    /**
     * Returns false while detached or not resumed, so the WebView loads the link in place. A
     * connect URL is always consumed: with action=redirect, everything after the first "url=" is
     * the target, so ".../connect?action=redirect&url=/cart" goes to login with "/cart". Other
     * URLs return true only when the activity is a PMActivity and openUrl reports isOverride.
     */
    protected open fun handleUrlOverride(url: String): Boolean {
        if (activity == null || !isResumed) {
            return false
        }
        val shouldCreateNewFragment = url != initialUrl && !pageFinished
        if (WebManager.isConnectUrl(url)) {
            if (url.contains("action=redirect")) {
                val redirectUrl = url.substring(url.indexOf("url=") + 4)
                navigateToLogin(redirectUrl)
            } else {
                openLoginScreen(finishOnRedirect = isFinishOnRedirect)
            }
            return true
        } else {
            var redirected = false
            (activity as? PMActivity<*>)?.webManager?.let {
                redirected = it.openUrl(
                    url,
                    true,
                    shouldCreateNewFragment,
                    parentFragmentManager,
                    allowExternalLinks,
                    false,
                    isNativeNavigation,
                    null
                )?.isOverride == true
            }
            if (finishActivityOnLoad) {
                activity?.finish()
            }
            return redirected
        }
    }

    /**
     * The login screen for a page that needs the user; finishOnRedirect asks for its result even
     * outside the default request code.
     */
    private fun openLoginScreen(finishOnRedirect: Boolean) {
        loginActivityForResultRequired(forceResult = finishOnRedirect)
    }

    /**
     * The steps run in a fixed order: campaign t parameter, atui, MiraklAdsHelper, then the
     * consent flag. The campaign step applies only to site URLs with a campaign ID. For example,
     * "X/p?t=12&a=1" with campaign "34" becomes "X/p?t=34&a=1". Without a t parameter, the
     * helper's query form is appended.
     */
    protected fun buildTrackedUrl(url: String): String {
        val mCampaignTrackingHelper = CampaignTrackingHelper.getInstance()
        val campaignValue = mCampaignTrackingHelper.getCampaignId()
        var urlTrack = url

        if (url.startsWith(PMConstants.siteUrl) && !campaignValue.isNullOrEmpty()) {
            val regex = Pattern.compile("[?&]t=([0-9]+)")
            val trackedUrl = regex.matcher(urlTrack)
            if (trackedUrl.find()) {
                if (trackedUrl.group(1) != campaignValue) {
                    urlTrack = trackedUrl.replaceFirst(Regex(trackedUrl.group(1)).replace(trackedUrl.group(), campaignValue))
                }
            }else {
                val separator = if (urlTrack.contains("?")) "&" else "?"
                val trackingParam = mCampaignTrackingHelper.getCampaignIdForQueryParam()
                val suffix = if (urlTrack.endsWith("&")) "" else separator
                urlTrack += suffix + trackingParam
            }
        }
        urlTrack = appendAtUserIdParam(urlTrack)
        urlTrack = MiraklAdsHelper.getInstance().formatUrlWithMiraklParameter(urlTrack)
        urlTrack = appendDidomiConfig(urlTrack)
        return urlTrack
    }

    /**
     * The page logged the user in (its connect call completed): the page is loaded again, now for
     * the user.
     */
    fun showNotificationMessage() = reloadUrl(initialUrl)

    /**
     * Goes forward only when the history allows it and canNavigateHistory is set, and returns
     * whether it moved.
     */
    fun goForwardIfPossible(): Boolean {
        if (webView?.canGoForward() == true && canNavigateHistory) {
            webView?.goForward()
            return true
        }
        return false
    }

    /**
     * Settings are applied and clients attached before anything loads. The cookie is stored before
     * the first request so that request can carry it. The event tracking interface is injected
     * before load so the first page can use it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configureWebSettings()
        initWebClients()
        webView?.webViewClient = this.webViewClient
        webView?.webChromeClient = this.chromeWebViewClient
        setDatadomeCookie()
        this.webView?.let { CsWebViewManager.injectEventTrackingInterface(it) }
        loadWebViewUrl()
    }

    /**
     * Releases the three launchers before the fragment itself is destroyed.
     */
    override fun onDestroy() {
        this.permissionLauncher.unregister()
        this.redirectLauncher.unregister()
        this.activityLauncher.unregister()
        super.onDestroy()
    }

    /**
     * The tracking interface is removed before the WebView is destroyed. The view references are
     * nulled so later safe calls do nothing until initViews sets them again.
     */
    override fun onDestroyView() {
        webView?.let { CsWebViewManager.removeEventTrackingInterface(it) }
        if (this.webView != null) {
            this.webView?.destroy()
        }
        this.webView = null
        this.loadingContainer = null
        this.contentView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Returns true only when it actually stepped back in the web history.
     */
    fun goBackIfPossible(): Boolean {
        if (this.webView?.canGoBack() == true && this.canNavigateHistory) {
            this.webView?.goBack()
            return true
        }
        return false
    }

    /**
     * Receives the current fullscreen value as a Boolean, so later changes to the field do not
     * reach an existing client.
     */
    protected open fun createChromeWebViewClient(activity: FragmentActivity): PMChromeWebViewClient {
        return PMChromeWebViewClient(
            activity,
            this,
            fullscreen,
            this.permissionLauncher,
            this.redirectLauncher,
            this.activityLauncher
        )
    }

    /**
     *  Passes the DataDome cookie to the WebView cookie store for the site's base URL.
     */
    private fun setDatadomeCookie() {
        // The SDK's cookie string is placed into the template, so "abc" gives "datadome=abc;".
        val value = PMApplication.instance.dataDomeSDK.cookie
        val dataDomeCookie = "datadome=VALUE;".replace("VALUE", value)
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setCookie(PMConstants.siteUrl, dataDomeCookie)
    }


    companion object {
        /**
         * Does nothing if the fragment's WebView is already gone when the SDK callback fires.
         */
        private fun injectDidomiScript(fragment: WebViewFragment<*>) {
            val didomiScript = Didomi.getInstance().getJavaScriptForWebView()
            fragment.webView?.evaluateJavascript(didomiScript) { onJavaScriptResult(it) }
        }

        private fun onJavaScriptResult(value: String) {
            // Called after JavaScript execution; the result is ignored
        }
    }


}
