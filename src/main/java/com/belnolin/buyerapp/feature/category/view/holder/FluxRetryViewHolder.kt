/*
 * Shows a retry button row in the category list. A tap posts a FluxRetryClickEvent with the
 * holder's current adapter position, so the receiver can tell which row asked for a retry.
 * bindRetry sets the row's height and the button's label.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemBlockFailedBinding
import com.belnolin.buyerapp.feature.category.view.event.FluxRetryClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * Placeholder view holder for flux retry button.
 */
class FluxRetryViewHolder(
    private val binding: ItemBlockFailedBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.retryButton.setOnClickListener { view -> onRetryClick(this, view) }
    }

    private fun onRetryClick(holder: FluxRetryViewHolder, view: View) {
        // adapterPosition is read at tap time, so it gives the row's current position. It is
        // RecyclerView.NO_POSITION (-1) when the holder has no position.
        PMRxBusHelper.postEvent(FluxRetryClickEvent(holder.adapterPosition))
    }

    /**
     * Bind retry button and make updates to the view.
     */
    fun bindRetry() {
        // The cast relies on the parent being a RecyclerView, which gives its children
        // RecyclerView.LayoutParams. The fixed height is applied by assigning the params back.
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.height = itemView.resources.getDimensionPixelSize(R.dimen.icon_size_100)
        itemView.layoutParams = layoutParams

        binding.retryButton.setText(R.string.category_retry)
    }

}
