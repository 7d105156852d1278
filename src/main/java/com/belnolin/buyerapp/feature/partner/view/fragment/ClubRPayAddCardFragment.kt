/*
 * A web step of the pay flow that overrides getUrl and shouldOverrideUrl from
 * ClubRPayWebViewAbstractFragment. When a loaded URL contains the success path, the card list is
 * fetched through ClubRPayAddCardViewModel. Its SUCCESS state copies the credit cards into the
 * activity-scoped PartnerViewModel and opens the amount step, and other states are ignored here.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.belnolin.buyerapp.databinding.FragmentPaymentMethodsAddCardBinding
import com.belnolin.buyerapp.feature.partner.viewmodel.ClubRPayAddCardViewModel
import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.util.PMConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Club R Pay step: the user registers a card on the card page. Once the page reports the card
 * saved, the cards are loaded again and the flow goes on to the amount.
 */
class ClubRPayAddCardFragment : ClubRPayWebViewAbstractFragment<FragmentPaymentMethodsAddCardBinding>() {

    companion object {
        /**
         * The same path builds the page URL and detects the success redirect, which is this path
         * followed by /success.
         */
        private const val ADD_CARD_PATH = "/buyers/clubrpay/addcard"

        fun getInstance(): ClubRPayAddCardFragment = ClubRPayAddCardFragment()
    }

    private lateinit var partnerViewModel: PartnerViewModel
    private val viewModel = ClubRPayAddCardViewModel()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the activity so the cards stored here are seen by the later steps, which read
        // the same instance.
        partnerViewModel = ViewModelProvider(requireActivity())[PartnerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentPaymentMethodsAddCardBinding.inflate(inflater, container, false), ClubRPayAddCardFragment::class.java.name)

    override fun getUrl(): String = PMConstants.siteUrl + ADD_CARD_PATH

    override fun setUpBinding() {
        // The web view, layout, loader and error view are handed to the base class setup helpers
        // before the state is observed.
        requireBinding {
            setUpWebView(webView)
            setUpLayout(container)
            setUpLoader(loader.root)
            setUpErrorView(errorState)
        }
        disposables.add(viewModel.stateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            if (state == PMWsCallStateEnum.SUCCESS) {
                // Only CreditCard entries are kept. A null card list leaves creditCards null
                // rather than empty.
                partnerViewModel.creditCards = viewModel.getCards()?.filterIsInstance<CreditCard>()?.toMutableList()
                // Once the view is gone, view is null and no step is opened.
                view?.let { navigationManager.getClubRPay().openAmount(it) }
            }
        })
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        // Uses contains, not equality, so any URL holding the success path, with or without a
        // query, counts. The true result reports the URL as handled here.
        if (url.contains("$ADD_CARD_PATH/success")) {
            disposables.add(viewModel.fetchCards())
            return true
        }
        return false
    }

    override fun onDestroyView() {
        // Calls clear, not dispose, so the same container can take new subscriptions if the view
        // is created again.
        disposables.clear()
        super.onDestroyView()
    }
}
