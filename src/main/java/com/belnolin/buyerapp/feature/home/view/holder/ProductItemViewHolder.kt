/*
 * Binds one product card in a home carousel: its title, its image, and a price area whose layout
 * depends on the advert type, campaign data and two display flags. bind stores the item, then
 * loadImage and updatePrices fill the views. updatePrices may call applyCampaignPrice, which turns
 * the new-price view into a struck-through pre-campaign price and reports whether it did so. The
 * click listener set in init posts a ProductDetailsEvent with the holder's adapter position and
 * the stored item's ids.
 */
package com.belnolin.buyerapp.feature.home.view.holder

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemHomeProductCarouselBinding
import com.belnolin.buyerapp.feature.home.model.ProductItem
import com.belnolin.buyerapp.feature.home.view.event.ProductDetailsEvent
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class ProductItemViewHolder(
  private val binding: ItemHomeProductCarouselBinding,
) : RecyclerView.ViewHolder(binding.root) {
  init {
    itemView.setOnClickListener { v -> onItemClick(this, v) }
  }

  private lateinit var item: ProductItem

  private fun onItemClick(
    holder: ProductItemViewHolder,
    v: View,
  ) {
    PMRxBusHelper.postEvent(
      ProductDetailsEvent(
        holder.adapterPosition,
        holder.item.productId,
        holder.item.advertId,
        holder.item.xtatc,
        false,
      ),
    )
  }

  private fun loadImage(item: ProductItem) {
    if (item.imageUrl.isEmpty()) {
      // If there is no image URL, display
      // the default "no picture" image.
      Glide.with(itemView.context).clear(binding.productImage)
      binding.productImage.setImageResource(R.drawable.ic_no_image)
      binding.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
    } else {
      binding.productImage.scaleType = ImageView.ScaleType.FIT_CENTER
      // URLs that don't end in .jpg, .png or .jpeg get ".jpg" appended before ImageUtils.buildUrl:
      // "img/123" becomes "img/123.jpg", while "img/123.png" is kept.
      val imageUrl =
        // Append a ".jpg" extension when the URL has no known image extension.
        if (item.imageUrl.endsWith(".jpg") ||
          item.imageUrl.endsWith(".png") ||
          item.imageUrl.endsWith(".jpeg")
        ) {
          item.imageUrl
        } else {
          item.imageUrl + ".jpg"
        }
      val imageUrlTargeted = ImageUtils.buildUrl(imageUrl)

      // If an image URL exists, then display it
      Glide
        .with(itemView.context)
        .load(imageUrlTargeted)
        .listener(CustomRequestListener(binding.productImage))
        .into(binding.productImage)
    }
  }

  private fun updatePrices(
    item: ProductItem,
    shrinkText: Boolean,
    applyUnderline: Boolean,
  ) {
    // A non-empty advertType means a single price, salePrice, is shown; otherwise the best new and
    // used prices are shown, together or alone.
    if (item.advertType.isNotEmpty()) {
      // If advert type exists, then apply only one price
      val priceLabel: Int
      val priceColor: Int
      binding.newPrice.visibility = View.VISIBLE
      // applyCampaignPrice only runs when shrinkText is true, because && stops at false. When it
      // applies a campaign, newPrice holds the struck pre-campaign price and the sale price goes
      // to usedPrice. In every other case the sale price goes to newPrice and usedPrice is hidden,
      // keeping its space only in shrinkText mode.
      val textView =
        if (shrinkText && applyCampaignPrice(item, applyUnderline)) {
          binding.usedPrice.visibility = View.VISIBLE

          binding.usedPrice
        } else {
          binding.usedPrice.visibility = if (shrinkText) View.INVISIBLE else View.GONE
          if (applyUnderline) {
            // occupy space but keep view invisible
            binding.advertTypeLabel.visibility = View.INVISIBLE
          } else {
            binding.advertTypeLabel.visibility = View.GONE
          }

          binding.newPrice
        }
      val price = item.salePrice
      val amount = NumberUtils.formatPrice(price, true)
      // Only "NEW" picks the new-price label and color; any other non-empty type is shown as used.
      if (item.advertType == "NEW") {
        priceLabel = R.string.RECOS_NEW_ADVERT_PRICE
        priceColor = R.color.price_color_new
      } else {
        // used
        priceLabel = R.string.RECOS_USED_ADVERT_PRICE
        priceColor = R.color.price_color
      }
      textView.text = itemView.context.getString(priceLabel, amount)
      textView.setTextColor(ContextCompat.getColor(itemView.context, priceColor))
    } else {
      // The product does not have a specific price selected method, display either new or used price

      binding.newPrice.paintFlags =
        binding.usedPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
      binding.discountPercent.visibility = View.GONE
      binding.campaignDetails.visibility = View.GONE

      // The used price goes to the used price view unless it is the only price
      var textView = binding.usedPrice

      // There are three cases. A positive new price fills newPrice, and any used price goes to
      // usedPrice. No new price and a used price of exactly 0.0 hides newPrice. Otherwise the used
      // price moves up into newPrice and usedPrice is hidden; for example, bestNewPrice 0 and
      // bestUsedPrice 12.5 show the used label with 12.5 in newPrice.
      if (item.bestNewPrice > 0) {
        val textLabel =
          itemView.context.getString(
            R.string.RECOS_NEW_ADVERT_PRICE,
            NumberUtils.formatPrice(item.bestNewPrice, true),
          )
        binding.newPrice.text = textLabel
        binding.newPrice.setTextColor(
          ContextCompat.getColor(itemView.context, R.color.price_color_new),
        )
        binding.newPrice.visibility = View.VISIBLE
      } else if (item.bestUsedPrice == 0.0) {
        binding.newPrice.visibility = if (shrinkText) View.INVISIBLE else View.GONE
      } else {
        textView = binding.newPrice
        binding.usedPrice.visibility = if (shrinkText) View.INVISIBLE else View.GONE
      }

      // Apply used price, if exists to TextView
      if (item.bestUsedPrice > 0) {
        val textLabel =
          itemView.context.getString(
            R.string.RECOS_USED_ADVERT_PRICE,
            NumberUtils.formatPrice(item.bestUsedPrice, true),
          )
        textView.text = textLabel
        textView.setTextColor(
          ContextCompat.getColor(itemView.context, R.color.price_color),
        )
        textView.visibility = View.VISIBLE
      } else {
        // As elsewhere in this method, a hidden view keeps its space only in shrinkText mode.
        textView.visibility = if (shrinkText) View.INVISIBLE else View.GONE
      }
    }
  }

  /**
   * Display a discount campaign badge if item is associated with a price campaign
   *
   * @return true if campaign is applied
   */
  private fun applyCampaignPrice(
    item: ProductItem,
    applyUnderline: Boolean,
  ): Boolean {
    // If product is under a campaign, then the new price is the initial price before campaign
    val priceBeforeCampaign =
      AdvertUtils.pickPrice(
        item.priceBeforeCampaign,
        item.saleCrossedPrice,
      )

    // A null result from pickPrice means no campaign and takes the else branch.
    return if (priceBeforeCampaign != null) {
      binding.newPrice.text =
        NumberUtils.formatPrice(
          priceBeforeCampaign,
          true,
        )
      // The flags come from usedPrice with strike-through added, so newPrice reads as the old,
      // crossed-out price.
      binding.newPrice.paintFlags = binding.usedPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
      binding.newPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.price_color_campaign_old))
      // number of percent of discount
      if ((item.salePercentDiscount ?: 0) > 0) {
        binding.discountPercent.text =
          itemView.resources.getString(
            R.string.RECOS_CAMPAIGN_PERCENT_DISCOUNT_LABEL,
            item.salePercentDiscount,
          )
        binding.discountPercent.visibility = View.VISIBLE
      } else {
        binding.discountPercent.visibility = View.GONE
      }

      // When AdvertUtils returns a label resource, the campaign details replace the advert-type
      // label and the badge turns orange; on null, the new or used label is shown instead.
      val campaignLabel = AdvertUtils.getCampaignLabelResIdForType(item.saleCampaignType)
      if (campaignLabel != null) {
        // campaign
        binding.advertTypeLabel.paintFlags =
          binding.usedPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        binding.discountPercent.setBackgroundResource(R.drawable.round_box_orange)
        binding.campaignDetails.visibility = View.VISIBLE
        binding.campaignDetails.setText(campaignLabel)
        if (applyUnderline) {
          // occupy space but keep view invisible
          binding.advertTypeLabel.visibility = View.INVISIBLE
        } else {
          binding.advertTypeLabel.visibility = View.GONE
        }
      } else {
        // new price
        if (item.advertType == "NEW") {
          binding.advertTypeLabel.paintFlags =
            binding.usedPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
          binding.advertTypeLabel.setText(R.string.RECOS_NEW_ADVERT_PRICE_LABEL)
        } else {
          // The used label is drawn struck through; the new label is not.
          binding.advertTypeLabel.paintFlags =
            binding.usedPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
          binding.advertTypeLabel.setText(R.string.RECOS_USED_ADVERT_PRICE_LABEL)
        }

        binding.discountPercent.setBackgroundResource(R.drawable.round_box_price_campaign)
        binding.campaignDetails.visibility = View.GONE
        binding.advertTypeLabel.visibility = View.VISIBLE
      }

      // let the new price wrap its content
      val layoutParams =
        ConstraintLayout
          .LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
          ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.container_product_prices
          }

      // These params replace earlier ones, so only the constraints above hold: the text wraps at
      // the parent's start, below container_product_prices.
      binding.newPrice.layoutParams = layoutParams

      true
    } else {
      // Without a campaign, newPrice spans from parent start to end (MATCH_CONSTRAINT), replacing
      // the wrapped layout a campaign bind may have left.
      val layoutParams =
        ConstraintLayout
          .LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
          ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.container_product_prices
          }

      binding.newPrice.layoutParams = layoutParams

      // Strike-through is removed the same way as in updatePrices' branch without an advert type.
      binding.newPrice.paintFlags =
        binding.usedPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

      // percentage discount
      binding.discountPercent.visibility = View.GONE

      // campaign details
      binding.campaignDetails.visibility = View.GONE

      // new price label
      if (applyUnderline) {
        // occupy space but keep view invisible
        binding.advertTypeLabel.visibility = View.INVISIBLE
      } else {
        binding.advertTypeLabel.visibility = View.GONE
      }

      // no price campaign is applied
      false
    }
  }

  fun bind(
    item: ProductItem,
    shrinkText: Boolean,
    applyUnderline: Boolean,
  ) {
    // The item is stored first so the click handler posts this item's ids.
    this.item = item

    /* Product title. */
    binding.productTitle.text = item.title

    /* Product image. */
    loadImage(item)
    updatePrices(item, shrinkText, applyUnderline)
  }
}
