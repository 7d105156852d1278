/*
 * Shows the review step of a Club R Pay payment from the activity-scoped PartnerViewModel and, on
 * the button, asks for a token and hands off to the bank page. onCreate must fetch the shared view
 * model before onViewCreated reads its card, expiry, amount and partner name. A click runs
 * requestToken. Its reply is observed on the main thread and, on success, stored in the view model
 * before the bank authorization opens. Two disposable sets split lifetimes: the token request
 * lives as long as the view, and the sticky-bus listener only while the fragment is started.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentClubRPayValidationBinding
import com.belnolin.buyerapp.feature.partner.view.event.BankAuthorizationFailureEvent
import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import com.belnolin.buyerapp.repository.model.ClubRPayValidationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.partner.ClubRPayToken
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Club R Pay step: the card, its expiry, the amount and the partner to review. Validating asks the
 * server for a Club R Pay token on the card, then opens the bank's 3-D Secure page for it.
 */
class ClubRPayValidationFragment : PMFragment<FragmentClubRPayValidationBinding>() {

    companion object {
        fun getInstance(): ClubRPayValidationFragment = ClubRPayValidationFragment()
    }

    /**
     * Scoped to the activity, so it is the same instance the flow's other steps fill and read. It
     * is set in onCreate, so reading it any earlier throws.
     */
    private lateinit var partnerViewModel: PartnerViewModel
    private val repository = ClubRPayValidationRepository()
    /**
     * Holds the token request. It is cleared in onDestroyView so that a reply arriving after the
     * view is gone is dropped instead of reaching the view.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the sticky-relay subscription, which is added in onStart and cleared in onStop. This
     * keeps one listener per start.
     */
    private val stickyDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        partnerViewModel = ViewModelProvider(requireActivity())[PartnerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubRPayValidationBinding.inflate(inflater, container, false), ClubRPayValidationFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            firstTextView.text = partnerViewModel.cardIdentifier
            secondTextView.text = partnerViewModel.expiryDate
            thirdTextView.text = NumberUtils.formatWithTwoDecimals(partnerViewModel.amount, true)
            fourthTextView.text = partnerViewModel.partnerName
            // The click only starts requestToken; every check happens there.
            loadingButton.setOnClickListener { requestToken() }
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * The bank's page, over this step, keeps its failure (sticky) for the flow's screens: the user,
     * back on this step, is told the payment failed.
     */
    override fun onStart() {
        super.onStart()
        stickyDisposables.add(PMRxBusHelper.stickyRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            if (event is BankAuthorizationFailureEvent) {
                // The event is removed before the message shows. It is handled here once and does
                // not fire again at the next start.
                PMRxBusHelper.removeStickyEvent(event)
                showNotification(getString(R.string.order_payment_error))
            }
        })
    }

    override fun onStop() {
        stickyDisposables.clear()
        super.onStop()
    }

    private fun requestToken() {
        // Without a favourite card or an amount, a tap does nothing: no request is sent and no
        // message is shown.
        val card = partnerViewModel.favoriteCard ?: return
        val amount = partnerViewModel.amount ?: return
        // Card id and partner id are sent as strings. An unknown partner id falls back to 0, so a
        // null partnerId still sends the request, with "0".
        disposables.add(
            repository.generateClubRPayToken(card.id.toString(), amount, (partnerViewModel.partnerId ?: 0).toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->
                    val token = (response.body as? ClubRPayToken)?.token
                    // Success needs both the SUCCESS state and a body that is a ClubRPayToken with
                    // a non-null token. Any other case goes to the error branch, including SUCCESS
                    // with an unexpected body.
                    if (response.state == PMWsCallStateEnum.SUCCESS && token != null) {
                        // The token is stored in the shared view model ahead of createOneTimeCard
                        // and the bank page, so later steps of the flow find it there.
                        partnerViewModel.clubRPayToken = token
                        partnerViewModel.createOneTimeCard()
                        // With no activity the bank page is not opened, although the token is
                        // already stored and createOneTimeCard has already run.
                        activity?.let {
                            navigationManager.getClubRPay().openBankAuthorization(it, token, partnerViewModel.requestTimestamp, partnerViewModel.partnerName)
                        }
                    } else {
                        // errorBody is passed only when it is a String; otherwise showMessage gets
                        // null.
                        showMessage(response.errorBody as? String)
                    }
                }
        )
    }
}
