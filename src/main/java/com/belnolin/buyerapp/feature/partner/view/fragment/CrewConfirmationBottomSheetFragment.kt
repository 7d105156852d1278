/*
 * Builds its layout in code: a vertical LinearLayout with 24dp padding that holds a title and a
 * subtitle. A tap anywhere on it dismisses the sheet. The text comes from the crew details on the
 * activity-scoped PartnerViewModel, read once when the view is created. The cashback is worded as
 * points when its type is POINTS and as a currency amount otherwise.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.partner.viewmodel.PartnerViewModel
import com.belnolin.buyerapp.repository.webservice.model.product.CashbackType
import com.belnolin.buyerapp.util.NumberUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Tells the user, on arriving at a partner's site from the Crew hub, that their purchase there
 * earns them cashback.
 */
class CrewConfirmationBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "CrewConfirmationBottomSheetFragment"

        fun getInstance(): CrewConfirmationBottomSheetFragment = CrewConfirmationBottomSheetFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Converts 24dp to pixels: at a density of 3.0 this gives 72.
        val padding = (resources.displayMetrics.density * 24).toInt()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            // The partner's cashback and name, worded as the product's crew confirmation words them (CrewConfirmationHeaderViewHolder)
            val brand = ViewModelProvider(requireActivity())[PartnerViewModel::class.java].crewDetails?.brand
            val value = brand?.cashback?.value
            // Any type other than POINTS takes the currency branch, and so does a missing brand or
            // cashback. value may then be null and is passed to formatPrice as it is.
            val cashback = if (brand?.cashback?.type == CashbackType.POINTS)
                getString(R.string.past_orders_crew_gains_points, NumberUtils.formatPrice(amount = value, isCurrency = false))
            else NumberUtils.formatPrice(amount = value, isCurrency = true)
            // The cashback text fills crew_offered_back_title. That result and the brand title
            // then fill crew_payback_confirmation_title.
            val title = getString(R.string.crew_payback_confirmation_title, getString(R.string.crew_offered_back_title, cashback), brand?.title)
            addView(TextView(context).apply { text = title })
            addView(TextView(context).apply { text = getString(R.string.crew_payback_confirmation_subtitle, brand?.title) })
            setOnClickListener { dismiss() }
        }
    }
}
