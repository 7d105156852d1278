/*
 * Shows an alternative-results row whose label is chosen from an optional pair of replacement and
 * fallback prices. Each present price is formatted as currency, and a forward arrow is shown
 * beside the label.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemAlternativeResultsBinding
import com.belnolin.buyerapp.util.NumberUtils

class PriceWarningViewHolder(
    private val binding: ItemAlternativeResultsBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindPrices(
        prices: Pair<Double?, Double?>?
    ) {
        val replacementItemPrice = prices?.first
        val fallbackItemPrice = prices?.second

        // Both prices pick the "suggest from" text, with the replacement price first. Only a
        // replacement price picks the replacement-offer text, and only a fallback price picks the
        // no-replacement text. For example, (null, 12.0) shows the no-replacement text with 12.0
        // formatted as currency. A null pair or two nulls clear the label.
        val label = when {
            replacementItemPrice != null && fallbackItemPrice != null -> {
                itemView.context.getString(
                    R.string.product_list_viewholder_suggest_from,
                    NumberUtils.formatPrice(replacementItemPrice, isCurrency = true),
                    NumberUtils.formatPrice(fallbackItemPrice, isCurrency = true)
                )
            }

            replacementItemPrice != null -> {
                itemView.context.getString(
                    R.string.product_list_viewholder_variation_replacement_offer,
                    NumberUtils.formatPrice(replacementItemPrice, isCurrency = true)
                )
            }

            fallbackItemPrice != null -> {
                itemView.context.getString(
                    R.string.product_list_viewholder_variation_no_replacement_offer,
                    NumberUtils.formatPrice(fallbackItemPrice, isCurrency = true)
                )
            }

            else -> null
        }

        binding.text.text = label
        // Set on every bind, even when the label is null.
        binding.end.setImageResource(R.drawable.ic_arrow_forward_cyan_24dp)
    }
}
