package com.belnolin.buyerapp.feature.product.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemProductDetailsSectionBinding
import com.belnolin.buyerapp.feature.product.model.SectionEnum

/** A section row of a product page (title and icon); a tap hands its section to [bind]'s callback. */
class ProductDetailsSectionViewHolder(private val binding: ItemProductDetailsSectionBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(section: SectionEnum, onSectionClicked: (SectionEnum) -> Unit) {
        binding.title.setText(section.titleRes)
        binding.icon.setImageResource(section.iconRes)
        itemView.setOnClickListener { onSectionClicked(section) }
    }
}
