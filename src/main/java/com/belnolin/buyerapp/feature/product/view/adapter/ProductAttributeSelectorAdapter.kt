/*
 * Lists one attribute's string values, sizes or colours, chosen by the view model's attributeType.
 * Binding compares each value with the matching selected value to show or hide the tick. Each
 * holder gets one click listener when it is created; it looks up the value at click time and posts
 * a size or colour event through PMRxBusHelper.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemProductAttributeSelectorBinding
import com.belnolin.buyerapp.feature.product.view.event.ProductSelectColorClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductSelectSizeClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.ProductAttributeSelectorViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ProductAttributesEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The values of the attribute listed now (sizes or colours); the value already chosen is ticked.
 * A tap posts the value as a size or colour pick.
 */
class ProductAttributeSelectorAdapter(private val viewModel: ProductAttributeSelectorViewModel) :
    RecyclerView.Adapter<ProductAttributeSelectorAdapter.AttributeViewHolder>() {

    /**
     * Exposes its binding so the adapter can fill the text and tick and attach the click listener.
     */
    class AttributeViewHolder(val binding: ItemProductAttributeSelectorBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = viewModel.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttributeViewHolder {
        val holder = AttributeViewHolder(
            ItemProductAttributeSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        // Set once at creation rather than on every bind, so the value must be read when the tap
        // happens: the holder may since have been rebound to another position.
        holder.binding.container.setOnClickListener {
            // bindingAdapterPosition is NO_POSITION (-1) while the row is being removed or before
            // it is laid out. getOrNull then returns null and the tap is ignored.
            val value = viewModel.items.getOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener
            // Any attribute type other than SIZE posts a colour event.
            PMRxBusHelper.postEvent(
                if (viewModel.attributeType == ProductAttributesEnum.SIZE) ProductSelectSizeClickEvent(value)
                else ProductSelectColorClickEvent(value)
            )
        }
        return holder
    }

    override fun onBindViewHolder(holder: AttributeViewHolder, position: Int) {
        val value = viewModel.items[position]
        // The same attributeType test as the click listener, so the tick and the posted event
        // always refer to the same attribute.
        val selected = if (viewModel.attributeType == ProductAttributesEnum.SIZE) viewModel.selectedSize else viewModel.selectedColor
        holder.binding.text.text = value
        // INVISIBLE, unlike GONE, keeps the icon's space, so texts stay aligned whether a row is
        // ticked or not.
        holder.binding.icon.visibility = if (value == selected) View.VISIBLE else View.INVISIBLE
    }
}
