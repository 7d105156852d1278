/*
 * Builds a radio group in code, one button per string of the abuse_types array, and checks the
 * button whose index equals the position passed to create. Each tap posts that index on the Rx
 * bus. The sheet neither dismisses itself nor keeps the choice, so whoever handles the event has
 * to close it and pass the position back to create the next time.
 */
package com.belnolin.buyerapp.feature.review.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.review.view.event.ReportAbuseBottomSheetClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The reasons for reporting a review (the `abuse_types` array), the one chosen before checked; a
 * tap posts the reason's position (ReportAbuseBottomSheetClickEvent).
 */
class ReportAbuseBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun tag(): String = ReportAbuseBottomSheetFragment::class.java.name

        fun create(selectedPosition: Int): ReportAbuseBottomSheetFragment =
            ReportAbuseBottomSheetFragment().apply {
                arguments = Bundle().apply { putInt("SELECTED_POSITION", selectedPosition) }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // -1 matches no index, so no button starts checked when create was not used.
        val selected = arguments?.getInt("SELECTED_POSITION", -1) ?: -1
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        return RadioGroup(requireContext()).apply {
            setPadding(padding, padding, padding, padding)
            resources.getStringArray(R.array.abuse_types).forEachIndexed { position, label ->
                addView(RadioButton(context).apply {
                    // Each button needs its own id for the RadioGroup to uncheck the others when
                    // one is checked.
                    id = View.generateViewId()
                    text = label
                    isChecked = position == selected
                    setOnClickListener { PMRxBusHelper.postEvent(ReportAbuseBottomSheetClickEvent(position)) }
                })
            }
        }
    }
}
