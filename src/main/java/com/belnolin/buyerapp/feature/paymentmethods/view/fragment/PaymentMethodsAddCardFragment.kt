package com.belnolin.buyerapp.feature.paymentmethods.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentPaymentMethodsAddCardBinding
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.WebViewFragment

/**
 * Adds a payment card (NavigationManager.Account.openAddPaymentCard): the site's add-card page
 * with the user's token. When the page leads back to the saved cards, the cards list is told
 * (fragment result CARD_UPDATED) and this page closes; a page that fails to load shows the error
 * state.
 */
class PaymentMethodsAddCardFragment : WebViewFragment<FragmentPaymentMethodsAddCardBinding>() {

    override var userAuthEnabled = true

    override val initialUrl: String
        get() = PMConstants.siteUrl + ADD_CARD_PATH

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentPaymentMethodsAddCardBinding.inflate(inflater, container, false), TAG)

    override fun initViews() {
        requireBinding {
            loadingContainer = loader.loader
            this@PaymentMethodsAddCardFragment.webView = webView
            contentView = container
        }
        initToolbar(view)
    }

    override fun getToolbarTitle(): String = getString(R.string.commonui_my_cards)

    override fun handleUrlOverride(url: String): Boolean {
        if (Uri.parse(url).path == CARDS_PATH) {
            parentFragmentManager.setFragmentResult(PaymentMethodsFragment.CARD_UPDATED, bundleOf())
            navigationManager.popFragment()
            return true
        }
        return super.handleUrlOverride(url)
    }

    override fun onWebHttpError(errorUrl: String?, errorCode: Int?) {
        requireBinding {
            webView.visibility = View.GONE
            errorState.root.visibility = View.VISIBLE
        }
    }

    companion object {
        private val TAG = PaymentMethodsAddCardFragment::class.java.name
        /** the site's page that adds a card, and the saved-cards page it leads back to */
        private const val ADD_CARD_PATH = "/apps/cardsManagement/add"
        private const val CARDS_PATH = "/apps/cardsManagement"

        fun getInstance() = PaymentMethodsAddCardFragment()
    }
}
