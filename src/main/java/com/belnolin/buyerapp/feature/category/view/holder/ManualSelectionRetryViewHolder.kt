/*
 * Shows a failed-block row with a retry button. A click posts a ManualSelectionRetryClickEvent
 * carrying this holder's adapter position on PMRxBusHelper. bind fixes the row's height and sets
 * the retry text.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemBlockFailedBinding
import com.belnolin.buyerapp.feature.category.view.event.ManualSelectionRetryClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class ManualSelectionRetryViewHolder(
    private val binding: ItemBlockFailedBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.retryButton.setOnClickListener(this::onRetryClick)
    }

    private fun onRetryClick(view: View) {
        // The position is read when clicked, not when bound, so it matches the row's current place
        // in the adapter.
        PMRxBusHelper.postEvent(ManualSelectionRetryClickEvent(position = adapterPosition))
    }

    fun bind() {
        // Set a fixed height
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        // The row height is forced to the param_large dimension, whatever the layout file
        // declares.
        params.height = itemView.resources.getDimensionPixelSize(R.dimen.param_large)
        itemView.layoutParams = params
        // Customize text
        binding.retryButton.setText(R.string.retry_see_more_button_text)
    }

}
