package com.belnolin.buyerapp.feature.giftcard.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBinding
import com.belnolin.buyerapp.feature.giftcard.viewmodel.GiftCardHomePageEnum
import com.belnolin.buyerapp.repository.model.GiftCardShopWebViewRepository
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.WebViewFragment

/**
 * The gift-card web shop, or the user's own gift cards (MY_CARDS). A URL handed in (a link to a
 * given card) is opened instead of the home page. The user's session is sent with the page.
 */
class GiftCardShopWebViewFragment : WebViewFragment<FragmentSimpleWebViewBinding>() {

    companion object {
        private const val EXTRA_HOME_PAGE = "EXTRA_HOME_PAGE"
        private const val EXTRA_LOAD_URL = "EXTRA_LOAD_URL"
        private const val SHOP_PATH = "/buyers/giftcard"
        private const val MY_CARDS_PATH = "/buyers/giftcard/mycards"

        fun getInstance(homePage: GiftCardHomePageEnum, url: String? = null): GiftCardShopWebViewFragment =
            GiftCardShopWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_HOME_PAGE, homePage.name)
                    putString(EXTRA_LOAD_URL, url)
                }
            }
    }

    private val repository = GiftCardShopWebViewRepository()

    override val initialUrl: String
        get() {
            val url = arguments?.getString(EXTRA_LOAD_URL)
            if (!url.isNullOrBlank()) {
                return if (url.startsWith("/")) PMConstants.siteUrl + url else url
            }
            val path = if (arguments?.getString(EXTRA_HOME_PAGE) == GiftCardHomePageEnum.MY_CARDS.name) MY_CARDS_PATH else SHOP_PATH
            return PMConstants.siteUrl + path
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userAuthEnabled = repository.isConnected()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentSimpleWebViewBinding.inflate(inflater, container, false), GiftCardShopWebViewFragment::class.java.name)

    override fun initViews() {
        requireBinding {
            this@GiftCardShopWebViewFragment.webView = webView
            this@GiftCardShopWebViewFragment.contentView = contentLayout
            this@GiftCardShopWebViewFragment.loadingContainer = loaderBinding.loader
        }
        loadWebViewUrl()
    }
}
