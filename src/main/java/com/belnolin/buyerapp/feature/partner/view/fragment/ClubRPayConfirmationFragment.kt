/*
 * Two buttons on a bottom sheet dialog. The first closes the sheet and opens the virtual card step
 * in the partner activity's steps container; the second only closes the sheet.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.common.fragment.PMBottomSheetDialogFragment
import com.belnolin.buyerapp.databinding.FragmentClubRPayConfirmationBinding
import com.belnolin.buyerapp.feature.partner.view.activity.PartnerWebViewActivity

/**
 * Shown once the bank has authorized the payment: the first button shows the one-time virtual
 * card to pay with on the partner's site, the second closes.
 */
class ClubRPayConfirmationFragment : PMBottomSheetDialogFragment<FragmentClubRPayConfirmationBinding>() {

    companion object {
        const val KEY = "ClubRPayConfirmationFragment"

        fun getInstance(): ClubRPayConfirmationFragment = ClubRPayConfirmationFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubRPayConfirmationBinding.inflate(inflater, container, false), KEY)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            firstButton.setOnClickListener {
                // The activity is read before dismiss so the card step can still be opened after
                // the sheet is gone. Outside PartnerWebViewActivity the cast gives null and
                // nothing opens.
                val activity = activity as? PartnerWebViewActivity
                dismiss()
                activity?.let { it.navigationManager.getClubRPay().openVirtualCard(it.getStepsContainer()) }
            }
            secondButton.setOnClickListener { dismiss() }
        }
    }
}
