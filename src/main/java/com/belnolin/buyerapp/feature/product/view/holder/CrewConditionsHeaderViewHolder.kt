/*
 * Fills the header at the top of the crew conditions list from a CrewConditionPartner. It sizes
 * the illustration from the given width and picks a background tint and image. It then writes the
 * name, cashback and offer terms, shows or hides the boost badge, and wires the close button. Most
 * sections set both the shown and the cleared state of their views, so a recycled holder does not
 * keep values from an earlier bind. The close button only posts a CrewConditionsHeaderCloseEvent
 * on PMRxBusHelper, so closing is handled by whoever listens on that bus.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductConditionsHeaderBinding
import com.belnolin.buyerapp.extension.setBackgroundTintHex
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.feature.product.model.CrewConditionPartner
import com.belnolin.buyerapp.feature.product.view.event.CrewConditionsHeaderCloseEvent
import com.belnolin.buyerapp.repository.webservice.model.partner.ClubRPayActiveOnEnum
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class CrewConditionsHeaderViewHolder(private val binding: ItemProductConditionsHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
   fun bindCrewConditionsHeader(
      item: CrewConditionPartner,
      width: Int
   ) {
      // Define dimensions not depending on data
      binding.illustration.apply {
         // The illustration is a third of the passed width, and its height is half of that, using
         // integer division. For example, a width of 1080 gives 360 by 180 px.
         layoutParams = layoutParams.apply {
            this.width = width / 3
            this.height = this.width / 2
         }
      }

      // Illustration
      val illustrationBackground = item.illustrationBackground
      // When a background colour exists, its hex tint is applied and the illustration URL is used.
      // If that illustration is null, the fallback below replaces both the tint and the image.
      var illustrationUrl = if (illustrationBackground != null) {
         binding.headerLayout.setBackgroundTintHex(illustrationBackground)
         item.illustration
      } else null

      // This is reached when there is no background colour or no illustration, and it shows the
      // logo on the default header tint instead.
      if (illustrationUrl == null) {
         binding.headerLayout.setBackgroundTintRes(R.color.crewHeaderLogoBackgroundColor)
         illustrationUrl = item.logo
      }
      // illustrationUrl can still be null here if the logo is also null.
      Glide.with(itemView.context).load(illustrationUrl).into(binding.illustration)

      // Name
      val name = item.name
      // When name is null, both texts are cleared.
      if (name != null) {
         binding.nameText.text = name
         binding.subtitleText.text = itemView.context.getString(R.string.crew_header_subtitle, name)
      } else {
         binding.nameText.text = null
         binding.subtitleText.text = null
      }

      // Cashback
      var cashback = if (item.isPointsCashback) {
         // Points cashback puts the number, formatted without currency, into the points string.
         // Otherwise the amount is formatted as currency.
         itemView.context.getString(R.string.past_orders_crew_gains_points, NumberUtils.formatPrice(amount = item.cashback, isCurrency = false))
      } else {
         NumberUtils.formatPrice(amount = item.cashback, isCurrency = true)
      }
      binding.cashbackText.apply {
         text = cashback
         // Boost adds a start-side drawable and an accessibility label that repeats the cashback.
         // The else branch clears both so a recycled view loses them.
         if (item.isBoost) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.logo_promesse_boost_small, 0, 0, 0)
            contentDescription = itemView.context.getString(R.string.accessibility_boost_cashback, cashback)
         }
         else {
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            contentDescription = null
         }
      }

      // Multi offer
      val termsString = if (item.isMultiOffer) {
         binding.multiOfferText.visibility = View.VISIBLE
         if (item.hideCashbackTerm) {
            // Only the first character is lowercased, and only if it is uppercase.
            itemView.resources.getString(R.string.other_seller).replace("\n", " ").replaceFirstChar {
               if (it.isUpperCase()) it.lowercase() else it.toString()
            }
         }
         else {
            // The plural quantity is the cashback truncated to Int, or 0 when it is null, so 2.9
            // selects the form for 2. The replace call lowercases every capital R in the text, not
            // just the first one.
            itemView.resources.getQuantityString(R.plurals.available_offers, item.cashback?.toInt() ?: 0).replace("\n", " ").replace("R", "r")
         }
      }
      else {
         binding.multiOfferText.visibility = View.GONE
         if (item.hideCashbackTerm) {
            itemView.resources.getString(R.string.other_seller)
         }
         else {
            itemView.resources.getQuantityString(R.plurals.available_offers, item.cashback?.toInt() ?: 0)
         }
      }

      // Terms
      SpannableString(termsString).apply {
         // Bold covers the first characters of the terms, as many as the chosen prefix string is
         // long; the prefix follows hideCashbackTerm, not isMultiOffer.
         setBold(0, itemView.context.getString(if (item.hideCashbackTerm) R.string.cashback_terms_multi_offer_prefix else R.string.cashback_terms_single_offer_prefix).length)
         binding.termsText.text = this
      }

      // Boost badge
      val clubPay = item.clubrpay
      val activeOn = clubPay?.activeOn
      // The badge shows only when club pay data exists, boost is enabled and activeOn contains
      // APPS_ANDROID. If any of these is missing, the badge is hidden.
      if (clubPay == null || !clubPay.boostEnabled || activeOn == null || ClubRPayActiveOnEnum.APPS_ANDROID !in activeOn) {
         binding.boostBadge.visibility = View.GONE
      }
      else {
         binding.boostBadge.visibility = View.VISIBLE
      }

      // Close button
      binding.closeButton.setOnClickListener(this::onCloseClicked)
   }

   private fun onCloseClicked(view: View) {
      PMRxBusHelper.postEvent(CrewConditionsHeaderCloseEvent())
   }
}
