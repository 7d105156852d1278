/*
 * Builds the crew payback confirmation header. The title combines an intro phrase about the
 * cashback with the partner name, and the intro part is coloured green. The subtitle names the
 * partner.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.text.SpannableString
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductCrewConfirmationHeaderBinding
import com.belnolin.buyerapp.extension.setColorOnSubstring
import com.belnolin.buyerapp.feature.product.model.CrewConditionPartner
import com.belnolin.buyerapp.util.NumberUtils

class CrewConfirmationHeaderViewHolder(private val binding: ItemProductCrewConfirmationHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
   fun bindCrewConfirmationHeader(
      item: CrewConditionPartner
   ) {
      // Cashback
      val cashback = if (item.isPointsCashback) {
         itemView.context.getString(R.string.past_orders_crew_gains_points, NumberUtils.formatPrice(amount = item.cashback, isCurrency = false))
      }
      else {
         NumberUtils.formatPrice(amount = item.cashback, isCurrency = true)
      }
      // The intro is formatted on its own first, so the same string can be found inside the full
      // title when it is coloured.
      var introTitle = itemView.context.getString(R.string.crew_offered_back_title, cashback)

      // Multi offer
      if (item.isMultiOffer) {
         // For multi-offer, the intro is wrapped in a further string, and this wrapped text is
         // what gets coloured below.
         introTitle = itemView.context.getString(R.string.remise_multiOffer, introTitle)
      }

      // Title
      binding.titleText.text = SpannableString(
         itemView.context.getString(
            R.string.crew_payback_confirmation_title,
            introTitle,
            item.name
         )
      ).apply {
         // The colouring depends on introTitle appearing word for word inside the formatted title.
         setColorOnSubstring(ContextCompat.getColor(itemView.context, R.color.greenCrew), introTitle)
      }

      // Subtitle
      binding.subtitleText.text = itemView.context.getString(
         R.string.crew_payback_confirmation_subtitle,
         item.name
      )
   }
}
