/*
 * Shows the payment page in the WebView provided by the WebViewFragment base, loading the URL from
 * the host activity's paymentUrl extra. After each rendered page it exposes a
 * PaymentJavaScriptInterface as HTMLOUT and injects a script that reports the page's
 * back-to-homepage button count and its PMContext object. Checkout links on the site stay in this
 * WebView, and back navigation may restart the root activity before falling back to the base
 * behavior.
 */
package com.belnolin.buyerapp.feature.payment.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBinding
import com.belnolin.buyerapp.feature.payment.view.interfaces.PaymentJavaScriptInterface
import com.belnolin.buyerapp.feature.payment.viewmodel.PaymentViewModel
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.WebViewFragment

class PaymentFragment : WebViewFragment<FragmentSimpleWebViewBinding>() {

    companion object

    private val viewModel = PaymentViewModel()

    private var backEnabled = true

    // Life Cycle & Events
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return initBinding(FragmentSimpleWebViewBinding.inflate(inflater), PaymentFragment::class.java.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initToolbar(view)
    }

    private fun bindViews(fragment: PaymentFragment, binding: FragmentSimpleWebViewBinding) = with(fragment) {
        loadingContainer = binding.loaderBinding.loader
        binding.webView.also { webView = it }
        contentView = binding.contentLayout
    }

    override fun initViews() {
        val fragment = this
        requireBinding { bindViews(fragment, this) }
    }

    override fun showsBackButton() = false

    override fun getToolbarTitle(): String = getString(R.string.payment_toolbar_title)

    /**
     * Falls back to an empty string when there is no activity or no such extra.
     */
    override val initialUrl: String get() = activity?.intent?.getStringExtra("paymentUrl").orEmpty()

    override fun onPageRendered(view: WebView?, url: String?) {
        super.onPageRendered(view, url)

        webView?.visibility = View.VISIBLE

        val javaScriptInterface = PaymentJavaScriptInterface(activity)
        view?.addJavascriptInterface(javaScriptInterface, "HTMLOUT")
        // The script counts elements with the btn_back_to_homepage class using the page's $
        // selector function. It calls jsReturnHomeCallBack only when PMContext is defined, and
        // passes that object as a JSON string.
        view?.loadUrl(
            "javascript:( function () { " +
                "resultSrc = $('.btn_back_to_homepage').length; " +
                "if (typeof(PMContext) !== 'undefined') { " +
                "window.HTMLOUT.jsReturnHomeCallBack(resultSrc, JSON.stringify(PMContext)); " +
                "} " +
                "} ) ()"
        )
    }

    /**
     * Checkout URLs under PMConstants.siteUrl are reloaded in this WebView and reported as handled;
     * all others fall back to the base handling.
     */
    override fun handleUrlOverride(url: String) = if (url.startsWith("${PMConstants.siteUrl}/checkout")) {
        // For example, siteUrl followed by /checkout/step2 is reloaded here and true is returned.
        reloadUrl(url)
        true
    } else {
        super.handleUrlOverride(url)
    }

    /**
     * backEnabled starts as true and nothing in this class changes it, so finishing on redirect
     * stays on.
     */
    override val isFinishOnRedirect: Boolean get() = backEnabled

    /**
     * Navigates away when the view model asks for it.
     *
     * @return true if the back press was handled and false otherwise
     */
    private fun handleBackPress(): Boolean = if (viewModel.shouldRedirectOnBack()) {
        navigationManager.restartRootActivity()
        true
    } else {
        false
    }

    override fun handleBackNavigation() {
        // The base back handling runs only when handleBackPress did not restart the root activity.
        if (!handleBackPress()) {
            super.handleBackNavigation()
        }
    }

}
