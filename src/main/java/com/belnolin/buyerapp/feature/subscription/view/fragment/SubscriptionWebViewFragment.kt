/*
 * Opens the site's subscriptions page in the shared web view screen with the user's session
 * enabled. The URL is the site address plus a fixed path. initViews hands the binding's web view,
 * content layout and loader to the base class and then loads that URL.
 */
package com.belnolin.buyerapp.feature.subscription.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBinding
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.WebViewFragment

/**
 * The user's subscriptions, managed on the web page with the user's session.
 */
class SubscriptionWebViewFragment : WebViewFragment<FragmentSimpleWebViewBinding>() {

    companion object {
        private const val SUBSCRIPTIONS_PATH = "/user/subscriptions"

        fun newInstance(): SubscriptionWebViewFragment = SubscriptionWebViewFragment()
    }

    override val initialUrl: String
        get() = PMConstants.siteUrl + SUBSCRIPTIONS_PATH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before initViews loads the URL, so it is already in place for the first
        // load.
        userAuthEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentSimpleWebViewBinding.inflate(inflater, container, false), SubscriptionWebViewFragment::class.java.name)

    override fun initViews() {
        requireBinding {
            // The base class needs these three views assigned before loadWebViewUrl runs.
            this@SubscriptionWebViewFragment.webView = webView
            this@SubscriptionWebViewFragment.contentView = contentLayout
            this@SubscriptionWebViewFragment.loadingContainer = loaderBinding.loader
        }
        loadWebViewUrl()
    }
}
