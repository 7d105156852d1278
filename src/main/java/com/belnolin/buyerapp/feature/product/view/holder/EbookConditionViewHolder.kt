/*
 * Reuses the product condition row layout for an ebook condition. The icon is re-anchored and
 * tinted, the value text shows the condition's text resource, and the title is hidden.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.content.res.ColorStateList
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductConditionBinding
import com.belnolin.buyerapp.feature.product.model.EbookCondition

class EbookConditionViewHolder(private val binding: ItemProductConditionBinding) : RecyclerView.ViewHolder(binding.root) {
   fun bindEbookCondition(
      ebookCondition: EbookCondition
   ) {
      // bottomToBottom set to 0 constrains the icon to the parent, because ConstraintLayout uses 0
      // as PARENT_ID. The top margin comes from an ebook-specific dimension.
      binding.icon.layoutParams = (binding.icon.layoutParams as ConstraintLayout.LayoutParams).apply {
         bottomToBottom = 0
         topMargin = itemView.resources.getDimensionPixelSize(R.dimen.listitem_product_ebook_condition_image_top_margin)
      }
      binding.icon.setImageResource(ebookCondition.imageResId)
      // Every icon except ic_at_discount is tinted blue. That one is drawn untinted, and setting
      // null clears any tint left from an earlier bind.
      if (ebookCondition.imageResId != R.drawable.ic_at_discount) {
         binding.icon.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.blue))
      }
      else {
         binding.icon.imageTintList = null
      }
      binding.valueText.layoutParams = (binding.valueText.layoutParams as ConstraintLayout.LayoutParams).apply {
         bottomToBottom = 0
      }
      binding.valueText.setText(ebookCondition.textResId)
      // Nothing in this holder makes the title visible again.
      binding.titleText.visibility = View.GONE
   }
}
