package com.belnolin.buyerapp.feature.checkout.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBinding
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.WebViewFragment

/**
 * The checkout pages of the site (address, shipping, pick-up point): the url the activity was
 * opened with, loaded with the user's token (WebViewFragment adds it for this screen). The links to
 * the payment page go through the app's WebManager, which opens the payment screen.
 */
class CheckoutFragment : WebViewFragment<FragmentSimpleWebViewBinding>() {

    override val initialUrl: String
        get() {
            val url = activity?.intent?.getStringExtra("checkoutUrl").orEmpty()
            return if (url.startsWith("/")) PMConstants.siteUrl + url else url
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentSimpleWebViewBinding.inflate(inflater, container, false), CheckoutFragment::class.java.name)

    override fun initViews() {
        requireBinding {
            loadingContainer = loaderBinding.loader
            this@CheckoutFragment.webView = webView
            contentView = contentLayout
        }
        initToolbar(view)
    }

    override fun getToolbarTitle(): String = getString(R.string.cart_title)
}
