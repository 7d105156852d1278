package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.databinding.FragmentClubRPayOnboardingBinding
import com.belnolin.buyerapp.feature.partner.view.activity.PartnerWebViewActivity

/**
 * The sheet that offers Club R Pay on a partner's site: what it is, and a start button that
 * opens the first step of the pay flow (loading the user's cards).
 */
class ClubRPayBottomSheetFragment : PMBottomSheetFragment<FragmentClubRPayOnboardingBinding>() {

    companion object {
        const val TAG = "ClubRPayBottomSheetFragment"

        fun getInstance(): ClubRPayBottomSheetFragment = ClubRPayBottomSheetFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentClubRPayOnboardingBinding.inflate(inflater, container, false), TAG)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            startButton.setOnClickListener {
                val steps = (activity as? PartnerWebViewActivity)?.getStepsContainer()
                dismiss()
                steps?.let { navigationManager?.getClubRPay()?.openLoading(it) }
            }
        }
    }
}
