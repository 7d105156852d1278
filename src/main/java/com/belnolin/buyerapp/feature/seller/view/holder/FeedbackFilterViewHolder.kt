package com.belnolin.buyerapp.feature.seller.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellerDetailFeedbackFilterBinding
import com.belnolin.buyerapp.feature.seller.model.FeedbackFilterData
import com.belnolin.buyerapp.feature.seller.view.event.FeedbackSortClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The feedback header: sales count and average score, and the sort chosen; a tap on the sort
 * posts [FeedbackSortClickEvent] while the filter is enabled (not while a page loads).
 */
class FeedbackFilterViewHolder(private val binding: ItemSellerDetailFeedbackFilterBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: FeedbackFilterData) {
        val context = itemView.context
        binding.feedbackSummary.text = listOfNotNull(
            data.saleCount?.let { context.getString(R.string.seller_sales_count, it) },
            data.averageScore?.let { context.getString(R.string.seller_average_score, it.toString()) }
        ).joinToString(" - ")
        binding.feedbackSortButton.text = context.getString(data.sortFilterValueResId)
        binding.feedbackSortButton.isEnabled = data.enabled
        binding.feedbackSortButton.setOnClickListener {
            if (data.enabled) PMRxBusHelper.postEvent(FeedbackSortClickEvent())
        }
    }
}
