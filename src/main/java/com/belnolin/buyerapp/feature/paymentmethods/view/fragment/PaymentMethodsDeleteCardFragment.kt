/*
 * A bottom sheet that confirms and then deletes one card passed in its arguments. onCreate reads
 * the card into the view model. The button calls deleteCard with the card id, and the view model's
 * stateSubject drives the sheet through onState on the main thread. Both subscriptions live in
 * disposables, which are cleared along with the binding when the view is destroyed.
 */
package com.belnolin.buyerapp.feature.paymentmethods.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentPaymentMethodsDeleteCardBinding
import com.belnolin.buyerapp.extension.setCardSchemeIcon
import com.belnolin.buyerapp.feature.paymentmethods.viewmodel.PaymentMethodsDeleteCardViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Asks before deleting a saved card (NavigationManager.Account.openDeleteCardDialog): the card's
 * scheme and number, delete or close. Once the backend deleted it, the cards list is told
 * (fragment result CARD_UPDATED) and the sheet closes; a failure shows the backend's message.
 */
class PaymentMethodsDeleteCardFragment : BottomSheetDialogFragment() {

    /**
     * Created with the fragment rather than through a ViewModelProvider. onCreate fills its card
     * from the arguments each time the fragment is created.
     */
    private val viewModel = PaymentMethodsDeleteCardViewModel()
    private val disposables = CompositeDisposable()
    private var binding: FragmentPaymentMethodsDeleteCardBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        viewModel.card = arguments?.getParcelable(EXTRA_CARD)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPaymentMethodsDeleteCardBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            cardTitle.text = viewModel.getCardIdentifier()
            icon.setCardSchemeIcon(viewModel.card)
            closeIcon.setOnClickListener { dismissAllowingStateLoss() }
            deleteButton.setOnClickListener {
                // A card without an id makes the button do nothing.
                viewModel.card?.id?.let { disposables.add(viewModel.deleteCard(it)) }
            }
        }
        // Observed on the main thread so that onState can touch the views.
        disposables.add(viewModel.stateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { onState(it) })
    }

    private fun onState(state: PMWsCallStateEnum) {
        // IN_PROGRESS and IDLE toggle the button's loading state; SUCCESS notifies the list and
        // closes the sheet.
        when (state) {
            PMWsCallStateEnum.IN_PROGRESS -> binding?.deleteButton?.showLoading()
            PMWsCallStateEnum.SUCCESS -> {
                // The empty bundle only signals; the cards list listens for CARD_UPDATED on the
                // parent fragment manager.
                parentFragmentManager.setFragmentResult(PaymentMethodsFragment.CARD_UPDATED, bundleOf())
                // AllowingStateLoss lets the sheet close even if success arrives after the state
                // is saved.
                dismissAllowingStateLoss()
            }
            // Any other state shows a toast with the view model's error message, or the generic
            // technical error when it has none.
            PMWsCallStateEnum.IDLE -> binding?.deleteButton?.hideLoading()
            else -> Toast.makeText(
                requireContext(), viewModel.errorMessage ?: getString(R.string.generic_technical_error), Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        // The binding is dropped with the view. Later callbacks use binding?. and then do nothing.
        binding = null
        super.onDestroyView()
    }

    companion object {
        val TAG: String = PaymentMethodsDeleteCardFragment::class.java.name
        private const val EXTRA_CARD = "EXTRA_CARD"

        fun getInstance(card: CreditCard) = PaymentMethodsDeleteCardFragment().apply {
            // The CreditCard goes in as a Parcelable, and onCreate reads it back with
            // getParcelable.
            arguments = bundleOf(EXTRA_CARD to card)
        }
    }
}
