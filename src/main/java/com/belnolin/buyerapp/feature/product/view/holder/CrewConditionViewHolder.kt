/*
 * Binds one crew condition row in a RecyclerView. The condition text gets a bullet span on its
 * first character. The icon and value text appear only on the row flagged as the first condition
 * and are hidden on every other row.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.ImprovedBulletSpan
import com.belnolin.buyerapp.databinding.ItemProductConditionBinding
import com.belnolin.buyerapp.feature.product.model.CrewCondition

class CrewConditionViewHolder(private val binding: ItemProductConditionBinding) : RecyclerView.ViewHolder(binding.root) {

   fun bindCrewCondition(
            item: CrewCondition
   ) {
      val bulletSpannableString = SpannableStringBuilder(item.condition)
      // The span covers range 0 to 1, which is only the first character of the condition. The gap
      // and baseline values passed to the span come from dimension resources, in pixels.
      bulletSpannableString.setSpan(
         ImprovedBulletSpan(
            itemView.resources.getDimensionPixelSize(R.dimen.listitem_product_dynamicattribute_bullet_gap_width),
            itemView.resources.getDimensionPixelSize(R.dimen.listitem_product_condition_bullet_baseline)
         ),
         0,
         1,
         Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      )
      binding.titleText.text = bulletSpannableString
      // Both branches set visibility because holders are recycled. Without the else branch, a row
      // reused from a first condition would keep its icon and value shown.
      if (item.isFirstCondition) {
         binding.icon.visibility = View.VISIBLE
         binding.valueText.visibility = View.VISIBLE
      }
      else {
         binding.icon.visibility = View.GONE
         binding.valueText.visibility = View.GONE
      }
   }
}
