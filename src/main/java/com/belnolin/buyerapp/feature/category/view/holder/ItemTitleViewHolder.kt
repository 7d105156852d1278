/*
 * Binds a Title model into a RecyclerView header row. Each bind sets the text, text colour,
 * padding, divider and background, so a recycled row never keeps the previous title's styling.
 * Colours arrive as strings for Color.parseColor, with resource or transparent fallbacks.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemCategoryHomeTitleBinding
import com.belnolin.buyerapp.feature.category.model.Title

class ItemTitleViewHolder(private val binding: ItemCategoryHomeTitleBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Title) {

        // Title
        binding.titleText.text = item.title

        // Style
        binding.titleText.setTextColor(
            item.titleColor?.let { Color.parseColor(it) }
                ?: ContextCompat.getColor(itemView.context, R.color.neutral)
        )
        val padding = itemView.resources.getDimensionPixelSize(R.dimen.material_margin_small)
        binding.titleText.setPadding(
            padding,
            if (item.removePaddingTop) 0 else padding,
            padding,
            padding
        )
        binding.divider.isVisible = item.hasSeparator
        // An empty string is treated like null, since Color.parseColor would throw on "". Both
        // cases reset the background to transparent, which clears any colour a recycled row still
        // carries.
        item.backgroundColor?.takeIf { it.isNotEmpty() }?.let {
            itemView.setBackgroundColor(Color.parseColor(it))
        } ?: run {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

}
