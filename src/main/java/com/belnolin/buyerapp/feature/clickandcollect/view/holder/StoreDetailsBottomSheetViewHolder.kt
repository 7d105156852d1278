/*
 * Sets a day row's label and its "start - end" hours, styling both bold on the current day and
 * normal otherwise.
 */
package com.belnolin.buyerapp.feature.clickandcollect.view.holder

import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemStoreDetailsBottomSheetBinding
import com.belnolin.buyerapp.feature.clickandcollect.model.OpeningDetails

/** One day of a store's opening hours; today is shown in bold. */
class StoreDetailsBottomSheetViewHolder(private val binding: ItemStoreDetailsBottomSheetBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(openingDetails: OpeningDetails) {
        val style = if (openingDetails.isCurrentDay) Typeface.BOLD else Typeface.NORMAL
        binding.dayText.text = openingDetails.label
        // Both styles are set on every bind, because a recycled holder would otherwise keep the
        // bold left from a previous day.
        binding.dayText.setTypeface(null, style)
        binding.hoursText.text = "${openingDetails.startTime} - ${openingDetails.endTime}"
        binding.hoursText.setTypeface(null, style)
    }
}
