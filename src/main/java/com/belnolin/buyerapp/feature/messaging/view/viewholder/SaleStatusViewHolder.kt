/*
 * Shows a sale-status card built from resource ids on SaleStatus: an optional icon, an optional
 * title with an optional format argument, a required description, and an optional action button.
 * Tapping the button posts a SaleStatusClickEvent with the redirection type and item id of the
 * last bound status.
 */
package com.belnolin.buyerapp.feature.messaging.view.viewholder

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSaleStatusBinding
import com.belnolin.buyerapp.feature.messaging.event.SaleStatusClickEvent
import com.belnolin.buyerapp.feature.messaging.model.SaleStatus
import com.belnolin.buyerapp.util.PMRxBusHelper

@StabilityInferred(parameters = 0)
class SaleStatusViewHolder(private val binding: ItemSaleStatusBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set in bind and read by the click handler, so a tap always reports the status the card shows
     * now.
     */
    private lateinit var saleStatus: SaleStatus

    init {
        // Only the action button is clickable, not the whole card.
        binding.actionButton.setOnClickListener { onItemClick(this, it) }
    }

    fun bind(saleStatus: SaleStatus) {
        this.saleStatus = saleStatus
        if (saleStatus.iconResId != null) {
            binding.iconView.setImageResource(saleStatus.iconResId!!)
            binding.iconView.isVisible = true
        } else
            binding.iconView.isVisible = false

        if (saleStatus.title != null) {
            // A non-blank parameter fills the title string's format argument. A null or blank one
            // uses the plain string.
            if (!saleStatus.titleAdditionalParameter.isNullOrBlank())
                binding.titleLabel.text = itemView.context.getString(saleStatus.title, saleStatus.titleAdditionalParameter)
            else
                binding.titleLabel.text = itemView.context.getString(saleStatus.title)

            binding.titleLabel.isVisible = true
        } else
            binding.titleLabel.isVisible = false

        // Always set: the description has no optional branch.
        binding.descriptionLabel.text = itemView.context.getString(saleStatus.description)

        // The separator line appears and disappears together with the button.
        if (saleStatus.redirectionLabel != null) {
            binding.actionButton.text = itemView.context.getString(saleStatus.redirectionLabel!!)
            binding.actionButton.isVisible = true
            binding.separatorLine.isVisible = true
        } else {
            binding.actionButton.isVisible = false
            binding.separatorLine.isVisible = false
        }

        // Every bind sets the bottom margin, to row_margin when addBottomMargin is true and to
        // cardItem_separation otherwise, so a recycled card never keeps its old spacing.
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.bottomMargin = itemView.resources.getDimensionPixelSize(
            if (saleStatus.addBottomMargin) R.dimen.row_margin else R.dimen.cardItem_separation
        )
        itemView.layoutParams = layoutParams
    }

    companion object {
        private fun onItemClick(holder: SaleStatusViewHolder, view: View) {
            PMRxBusHelper.postEvent(SaleStatusClickEvent(holder.saleStatus.redirectionType, holder.saleStatus.itemId))
        }
    }
}
