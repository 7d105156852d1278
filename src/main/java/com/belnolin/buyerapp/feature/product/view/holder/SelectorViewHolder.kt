/*
 * Binds the size and colour selector row of a product page. Each label shows the chosen value, or
 * the "choose" text when nothing is chosen yet. Each option area shows only when the product has
 * values for that attribute. A tap posts a ProductSelectorClickEvent on PMRxBusHelper carrying the
 * bound data and the attribute tapped, so whoever listens on the bus opens the selector without a
 * reference to this holder.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsSelectorsBinding
import com.belnolin.buyerapp.feature.product.model.ProductDetailsSelectorData
import com.belnolin.buyerapp.feature.product.view.event.ProductSelectorClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.ProductAttributesEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The size and colour of a product, as chosen now; a tap on either opens the attribute selector
 * on it. An attribute the product has no values for is hidden.
 */
class SelectorViewHolder(private val binding: ItemProductDetailsSelectorsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: ProductDetailsSelectorData) {
        val context = itemView.context
        // This is the fallback text for an attribute that has no value chosen yet.
        val choose = context.getString(R.string.product_details_selector_choose)
        // For example, selectedSize "M" gives the size label, " : ", then "M". A null selectedSize
        // puts the choose text after the colon instead.
        binding.firstLabel.text = "${context.getString(R.string.product_details_selector_size)} : ${data.selectedSize ?: choose}"
        binding.secondLabel.text = "${context.getString(R.string.product_details_selector_color)} : ${data.selectedColor ?: choose}"
        val hasSizes = data.sizes.isNotEmpty()
        val hasColors = data.colors.isNotEmpty()
        // Visibility is set on both branches because holders are recycled, and a row without sizes
        // must not keep the state of a previous row.
        binding.firstOptions.visibility = if (hasSizes) View.VISIBLE else View.GONE
        binding.secondOptions.visibility = if (hasColors) View.VISIBLE else View.GONE
        // The divider needs both areas, so sizes with no colours shows only firstOptions and hides
        // the divider.
        binding.divider.visibility = if (hasSizes && hasColors) View.VISIBLE else View.GONE
        // The listeners are set again on every bind. This replaces the old ones, so a recycled
        // holder posts the data of the row it shows now.
        binding.firstOptions.setOnClickListener {
            PMRxBusHelper.postEvent(ProductSelectorClickEvent(data, ProductAttributesEnum.SIZE))
        }
        binding.secondOptions.setOnClickListener {
            PMRxBusHelper.postEvent(ProductSelectorClickEvent(data, ProductAttributesEnum.COLOR))
        }
    }
}
