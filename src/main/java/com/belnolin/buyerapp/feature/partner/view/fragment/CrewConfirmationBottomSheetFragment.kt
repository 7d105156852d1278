package com.belnolin.buyerapp.feature.partner.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belnolin.buyerapp.R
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
        val padding = (resources.displayMetrics.density * 24).toInt()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.crew_payback_confirmation_title) })
            addView(TextView(context).apply { setText(R.string.crew_payback_confirmation_subtitle) })
            setOnClickListener { dismiss() }
        }
    }
}
