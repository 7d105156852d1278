/*
 * Reads the limits and any earlier amount from the activity-scoped PartnerViewModel, shows the
 * limits as a hint and prefills the input. On the button, the typed text is parsed and checked by
 * ClubRPayAmountViewModel. A valid amount is stored in PartnerViewModel before the validation step
 * opens. Otherwise an error text is built from the view model's error resource and amount.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentClubRPayAmountBinding
import com.belnolin.buyerapp.feature.partner.viewmodel.ClubRPayAmountViewModel
import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import com.belnolin.buyerapp.util.NumberUtils

/**
 * Club R Pay step: the amount to pay, checked against the partner's minimum and maximum; a valid
 * amount goes on to the validation.
 */
class ClubRPayAmountFragment : PMFragment<FragmentClubRPayAmountBinding>() {

    companion object {
        fun getInstance(): ClubRPayAmountFragment = ClubRPayAmountFragment()
    }

    private lateinit var partnerViewModel: PartnerViewModel
    private val viewModel = ClubRPayAmountViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        partnerViewModel = ViewModelProvider(requireActivity())[PartnerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubRPayAmountBinding.inflate(inflater, container, false), ClubRPayAmountFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            // The hint shows the range as "min - max", each formatted to two decimals.
            amountHint.text = "${NumberUtils.formatWithTwoDecimals(partnerViewModel.minAmount, true)} - " +
                NumberUtils.formatWithTwoDecimals(partnerViewModel.maxAmount, true)
            // Refills the input when the user comes back to this step after an amount was stored.
            partnerViewModel.amount?.let { amountInput.setText(it.toString()) }
            actionButton.setOnClickListener { validate() }
        }
    }

    private fun validate() = requireBinding {
        // A comma becomes a dot before parsing, so "12,50" reads as 12.5. Text that still fails to
        // parse, or empty text, becomes null and is passed to the check as null.
        val amount = amountInput.text?.toString()?.replace(',', '.')?.toDoubleOrNull()
        // The check takes the maximum first, then the minimum.
        if (viewModel.validateAmount(amount, partnerViewModel.maxAmount, partnerViewModel.minAmount)) {
            amountLayout.error = null
            partnerViewModel.amount = amount
            navigationManager.getClubRPay().openValidation(root, false)
        } else {
            // With no error resource the error is cleared. Otherwise the message is followed by
            // the view model's amount in two-decimal form.
            amountLayout.error = viewModel.getErrorResId()?.let {
                getString(it) + " " + NumberUtils.formatWithTwoDecimals(viewModel.getAmount(), true)
            }
        }
    }
}
