/*
 * Shows the cart web page in a WebView fragment and links it to native code. Its start URL is the
 * plain cart page or a redirect URL carrying the cart token and purchase id, rebuilt on each read.
 * When the cart page renders, an AJAX listener script is injected whose callbacks reach
 * AjaxHandler. onActivityCreated subscribes to view-model call state and the bus, loads the item
 * count and registers the JavaScript interface. The subscriptions are cleared in onDestroy and the
 * interface is removed in onDestroyView.
 */
package com.belnolin.buyerapp.feature.cart.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.content.ContextCompat

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBinding
import com.belnolin.buyerapp.feature.cart.helper.AjaxHandler
import com.belnolin.buyerapp.feature.cart.viewmodel.CartViewModel
import com.belnolin.buyerapp.feature.club.view.event.UpdateClubLayoutEvent
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.LogEnum
import com.belnolin.buyerapp.util.LogUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.WebviewUtils
import com.belnolin.buyerapp.webview.WebViewFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

class CartFragment : WebViewFragment<FragmentSimpleWebViewBinding>() {

    /**
     * Constructed directly, so a recreated fragment starts with a fresh view model.
     */
    private val cartViewModel: CartViewModel = CartViewModel()

    /**
     * Holds the call-state, bus and item-count subscriptions until onDestroy.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    override fun initViews() {
        requireBinding { bindViews(this) }
    }

    private fun bindViews(binding: FragmentSimpleWebViewBinding) {
        // Hands the binding's views to the fields the base WebViewFragment works with.
        loadingContainer = binding.loaderBinding.loader
        webView = binding.webView
        contentView = binding.contentLayout

    }

    /**
     * Set from the fragment arguments in onCreate, defaulting to true, and exposed as
     * isFinishOnRedirect.
     */
    private var allowCartRedirection: Boolean = true

    override val isFinishOnRedirect: Boolean
        get() = allowCartRedirection

    override fun onPageRendered(view: WebView?, url: String?) {
        // The listener is injected only when the cleaned URL equals siteUrl plus /cart exactly.
        if (PMConstants.siteUrl + "/cart" == cartViewModel.cleanUrl(url)) {
            // Add Javascript functions
            view?.let {
                // Injects the listener script and then starts it. Its callbacks use the
                // ajaxHandler interface registered in onActivityCreated.
                WebviewUtils.injectScript(it, "js/ajaxListener")
                it.loadUrl("javascript:stateListener()")
            }
        }

    }

    /**
     * Leaves the screen, then reloads the start URL so the page matches the logged-out state.
     */
    override fun onLoginCancelled() {
        navigationManager.goBack(activity)
        reloadUrl(initialUrl)
    }

    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        reloadUrl(initialUrl)
    }

    /**
     * With token "abc", purchase id 12 and a current page ending in /cartshipping, this gives
     * siteUrl + "/redirect?token=abc&purchase_id=12&url=/cartshipping". Any other current page, or
     * none, targets /cart.
     */
    override val initialUrl: String get() {
        val url = (webView?.url)
        if (cartViewModel.shouldSkipRedirect()) {
            return PMConstants.siteUrl + "/cart"
        } else {
            return PMConstants.siteUrl + String.format(
                Locale.FRANCE,
                "/redirect?token=%s&purchase_id=%d&url=",
                cartViewModel.getToken(),
                cartViewModel.getPurchaseId()
            ) + if (url?.endsWith("/cartshipping") == true) "/cartshipping" else "/cart"
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.cart_title)
    }

    override fun showsBackButton(): Boolean {
        return true
    }

    /**
     * Every URL under siteUrl/cart, /cartshipping included, is loaded in this WebView and reported
     * as handled. Other URLs go to the base class.
     */
    override fun handleUrlOverride(url: String): Boolean {
        if (url.startsWith(PMConstants.siteUrl + "/cart")) {
            reloadUrl(url)
            return true
        }
        return super.handleUrlOverride(url)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initToolbar(view)
        observeCallState()
        subscribeToRxBus()
        requireBinding {
            val binding = this
            activity?.let {
                binding.contentLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        it,
                        R.color.pmLightGrey
                    )
                )
            }
        }
        // Starts the item-count request. Its outcome arrives through observeCallState.
        disposables.add(cartViewModel.loadCartItemCount())

        // This name must match the one page script calls and the one removed in onDestroyView.
        webView?.addJavascriptInterface(AjaxHandler(this), "ajaxHandler")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 110 is acted on, by rebuilding and reloading the start URL.
        when (requestCode) {
            110 -> reloadUrl(initialUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, as when created without newInstance, redirection stays allowed.
        allowCartRedirection = arguments?.getBoolean(ALLOW_CART_REDIRECTION) ?: true

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = initBinding(
        FragmentSimpleWebViewBinding.inflate(layoutInflater),
        CartFragment::class.java.name
    )

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView, which destroys the WebView and clears webView.
        webView?.removeJavascriptInterface("ajaxHandler")
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and assumes the page defines jQuery Mobile's $.mobile.
        webView?.loadUrl("javascript:(function() { \$.mobile.hidePageLoadingMsg();})()");
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logScreenView()
    }

    private fun logScreenView() {
        context?.let {
            val bundle = GTMHelper.getScreenBundle()
            bundle.putString("screen", "panier")
            GTMHelper.logEvent(it, "affichage", bundle)
        }
    }

    /**
     * An ERROR is only logged, and DEPRECATED shows the login message with the view model's error
     * text. All other states are ignored.
     */
    private fun onCallStateChanged(state: PMWsCallStateEnum?) {
        when (state) {
            PMWsCallStateEnum.ERROR -> logCartItemCountError()

            PMWsCallStateEnum.DEPRECATED -> showLoginMessage(cartViewModel.getErrorMessage())
            else -> {}
        }
    }

    private fun subscribeToRxBus() {
        // Observed on the main thread because the handler reloads the WebView.
        disposables.add(
            PMRxBusHelper.stickyRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { data -> onRxBusEvent(data) }
        )
    }

    private fun onRxBusEvent(data: Any) {
        if (data is UpdateClubLayoutEvent) {
            handleClubSessionUpdate(data)
        }
    }

    private fun handleClubSessionUpdate(data: UpdateClubLayoutEvent) {
        // The sticky event is removed before reloading, so it is handled once.
        PMRxBusHelper.removeStickyEvent(data)
        val url = initialUrl
        // A start URL of siteUrl/cart becomes siteUrl/cart?clubSessionUpdate=true. A redirect URL
        // already has "?", so "&clubSessionUpdate=true" is appended after its url value.
        val newUrl = url + (if (url.contains("?")) "&" else "?") + "clubSessionUpdate=true"
        reloadUrl(newUrl)
    }

    private fun observeCallState() {
        disposables.add(
            cartViewModel
                .getCallState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onCallStateChanged(it)
                })

    }

    private fun logCartItemCountError() {
        LogUtils.log(
            TAG,
            LogEnum.ERROR,
            "An error occured during cartItemCount service call"
        )
    }


    companion object {
        private val TAG = CartFragment::class.java.name

        private const val ALLOW_CART_REDIRECTION = "ALLOW_CART_REDIRECTION"

        /**
         * The flag goes into the arguments so that onCreate can read it again after recreation.
         */
        fun newInstance(allowCartRedirection: Boolean = true): CartFragment {
            val fragment = CartFragment()

            val args = Bundle()
            args.putBoolean(ALLOW_CART_REDIRECTION, allowCartRedirection)
            fragment.arguments = args

            return fragment
        }
    }

}
