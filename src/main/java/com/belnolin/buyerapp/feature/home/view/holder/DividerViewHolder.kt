/*
 * Sets the divider row's height from a size keyword: "medium" and "large" use the larger margin
 * dimensions, and any other value, including null, uses margin_more_small.
 */
package com.belnolin.buyerapp.feature.home.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemTinyDividerBinding

class DividerViewHolder(binding: ItemTinyDividerBinding) : RecyclerView.ViewHolder(binding.root) {

    fun applySize(size: String?) {
        val height = when {
            size == "medium" -> {
                R.dimen.margin_large
            }
            size == "large" -> {
                R.dimen.margin_more_large
            }
            else -> {
                R.dimen.margin_more_small
            }
        }
        // The params are changed in place and then assigned back, so the new pixel height triggers
        // a new layout.
        val marginParams = (itemView.layoutParams)
        marginParams.height = itemView.context.resources.getDimensionPixelSize(height)
        itemView.layoutParams = marginParams
    }
}
