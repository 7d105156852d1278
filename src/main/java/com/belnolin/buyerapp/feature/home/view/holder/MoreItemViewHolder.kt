package com.belnolin.buyerapp.feature.home.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemHomeMoreBinding
import com.belnolin.buyerapp.feature.home.view.event.ImageClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The "more" cell at the end of a product carousel: a tap opens the block's more URL (posted as
 * an [ImageClickEvent], which the home screen opens as a link).
 */
class MoreItemViewHolder(binding: ItemHomeMoreBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(moreUrl: String?) {
        itemView.setOnClickListener {
            moreUrl?.let { PMRxBusHelper.postEvent(ImageClickEvent(it, "", null, null)) }
        }
    }
}
