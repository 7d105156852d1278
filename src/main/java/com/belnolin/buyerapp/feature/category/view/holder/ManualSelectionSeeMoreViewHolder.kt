/*
 * Shows a "see more" row. bind stores the SeeMoreManualSelectionData that the click listener,
 * registered once in init, posts as a SeeMoreManualSelectionClickEvent on PMRxBusHelper. A null
 * argument to bind returns without changing the text, margins or stored data.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSeeMoreBinding
import com.belnolin.buyerapp.feature.category.model.SeeMoreManualSelectionData
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreManualSelectionClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class ManualSelectionSeeMoreViewHolder(private val binding: ItemCategoryHomeSeeMoreBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private var data: SeeMoreManualSelectionData? = null

    init {
        binding.seeMoreButton.setOnClickListener(this::onSeeMoreClick)
    }

    private fun onSeeMoreClick(view: View) {
        // Until a bind supplies non-null data, clicks post nothing.
        data?.let {
            PMRxBusHelper.postEvent(SeeMoreManualSelectionClickEvent(data = it))
        }
    }

    fun bind(data: SeeMoreManualSelectionData?) {
        data?.let { item ->
            this.data = item

            // Text
            binding.seeMoreButton.setText(R.string.default_see_more_button_text)

            // Customize margins
            val params = binding.seeMoreButton.layoutParams as RecyclerView.LayoutParams
            val margin = itemView.resources.getDimensionPixelSize(R.dimen.material_margin_small)
            // For a margin m, the button gets (m, m, m, m), or (m, m, m, 0) when
            // removePaddingBottom is set.
            params.setMargins(
                margin,
                margin,
                margin,
                if (item.removePaddingBottom) 0 else margin
            )
            // Reassigning layoutParams through the setter makes the view request a new layout, so
            // the changed margins take effect.
            binding.seeMoreButton.layoutParams = params
        }
    }

}
