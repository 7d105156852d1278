/*
 * Shows one warranty detail as text with the warranty icon at its start.
 */
package com.belnolin.buyerapp.feature.warranty.view.holder

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.view.drawable.TopGravityDrawable
import com.belnolin.buyerapp.databinding.ItemWarrantyDetailBinding
import com.belnolin.buyerapp.repository.webservice.model.warranty.DescriptionDetailsItem

internal class WarrantyDetailViewHolder(private val binding: ItemWarrantyDetailBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: DescriptionDetailsItem) {
        with(binding) {
            warrantyText.text = item.title
            // The icon drawable is converted to a bitmap and wrapped in TopGravityDrawable; if the
            // resource lookup returns null, a null bitmap is passed on.
            val drawableStart = TopGravityDrawable(
                itemView.resources,
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_warranty)?.toBitmap()
            )
            // Intrinsic bounds size the start drawable from its own dimensions, and the other
            // three sides are cleared.
            warrantyText.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null)
        }
    }
}
