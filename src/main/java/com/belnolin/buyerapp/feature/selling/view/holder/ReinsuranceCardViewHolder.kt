/*
 * Binds a reinsurance card's icon, title and subtitle. In a Flexbox layout, it also sizes the card
 * and sets its side margins by its place in the list.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemReinsuranceCardBinding
import com.belnolin.buyerapp.feature.selling.model.ReinsuranceCard

class ReinsuranceCardViewHolder(private val binding: ItemReinsuranceCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

    fun bindCard(card: ReinsuranceCard) {
        // Set margins
        val marginRegular = itemView.resources.getDimensionPixelSize(R.dimen.default_padding_between_elements)
        val marginSmall = itemView.resources.getDimensionPixelSize(R.dimen.small_padding_between_elements)
        // With 3 cards, position 0 gets a regular start margin and position 2 a regular end
        // margin, since itemCount 3 equals 2 + 1. All other sides get the small margin. A single
        // card gets regular margins on both sides.
        val position = absoluteAdapterPosition
        itemView.layoutParams?.let {
            if (it is FlexboxLayoutManager.LayoutParams) {
                // No shrink plus an 85% basis keeps each card wider than the others' share, so the
                // next card only partly shows.
                it.flexShrink = 0.0f
                it.flexBasisPercent = 0.85f
                it.setMarginStart(if (position == 0) marginRegular else marginSmall)
                it.setMarginEnd(if (bindingAdapter?.itemCount == position + 1) marginRegular else marginSmall)
            }
        }

        binding.reinsuranceCardIcon.setImageResource(card.iconResId)
        binding.reinsuranceCardTitle.setText(card.titleResId)
        binding.reinsuranceCardSubtitle.setText(card.subtitleResId)
    }
}
