/*
 * Shows one purchase's order page in a web view, with pull-to-refresh and a closable reinsurance
 * banner. The starting address is built from the item group id passed to getInstance. Every link
 * the page opens goes first through handleUrlOverride: invoice downloads leave the app, and any
 * other link updates the view model before the base class handles it.
 */
package com.belnolin.buyerapp.feature.purchase.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.belnolin.buyerapp.databinding.FragmentPurchaseDetailsBinding
import com.belnolin.buyerapp.feature.purchase.viewmodel.PurchaseDetailsViewModel
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.WebViewFragment

/**
 * The order page of one purchase (tracking, invoice), shown from the shop's web site. An invoice
 * link is handed to the system to download.
 */
class PurchaseDetailsFragment : WebViewFragment<FragmentPurchaseDetailsBinding>() {

    companion object {
        private const val ITEM_GROUP_ID = "ITEM_GROUP_ID"

        fun getInstance(itemGroupId: Long) = PurchaseDetailsFragment().apply {
            arguments = Bundle().apply { putLong(ITEM_GROUP_ID, itemGroupId) }
        }
    }

    private val viewModel = PurchaseDetailsViewModel()

    /**
     * Without arguments the id reads as "null" in the address, and with a Bundle lacking the key
     * getLong gives 0.
     */
    override val initialUrl: String
        get() = PMConstants.siteUrl + "/purchase?action=itemmonitoring&itemid=" + arguments?.getLong(ITEM_GROUP_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentPurchaseDetailsBinding.inflate(inflater, container, false), PurchaseDetailsFragment::class.java.name)

    override fun initViews() {
        requireBinding {
            this@PurchaseDetailsFragment.webView = webView
            loadingContainer = loader.loader
            contentView = scrollView
            reinsuranceMessage.root.isVisible = viewModel.isReinsuranceEnabled()
            reinsuranceMessage.closeButton.setOnClickListener { reinsuranceMessage.root.isVisible = false }
            swipeRefresh.setOnRefreshListener {
                // The swipe spinner is cleared at once, and the page last recorded by the view
                // model is reloaded, or the first address when none is recorded.
                swipeRefresh.isRefreshing = false
                reloadUrl(viewModel.url ?: initialUrl)
            }
        }
    }

    override fun handleUrlOverride(url: String): Boolean {
        // Returning true keeps the web view from loading the invoice itself; startActivity throws
        // if no app can open the link.
        if (viewModel.isInvoiceFileDownloadUrl(url)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }
        viewModel.updateFromUrl(url, webView?.url)
        return super.handleUrlOverride(url)
    }
}
