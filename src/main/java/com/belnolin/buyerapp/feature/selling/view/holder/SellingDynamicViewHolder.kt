package com.belnolin.buyerapp.feature.selling.view.holder

import com.belnolin.buyerapp.databinding.ItemSellingHomeFieldBinding
import com.belnolin.buyerapp.feature.selling.model.SellingHomeFormFieldData
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel

/**
 * A field of the advert form read from the form description: a tap opens the editor of its type.
 */
class SellingDynamicViewHolder(binding: ItemSellingHomeFieldBinding) : SellingViewHolder(binding) {

    fun bind(viewModel: SellingViewModel) {
        val item = viewModel.formItems[adapterPosition] as SellingHomeFormFieldData
        bindCommonField(item)
        itemView.isEnabled = item.visible
        itemView.alpha = if (item.visible) 1f else 0.5f
        itemView.setOnClickListener { onFieldClicked(viewModel) }
    }

    override fun bindItem(value: Any?) {
        (value as? SellingViewModel)?.let { onFieldClicked(it) }
    }
}
