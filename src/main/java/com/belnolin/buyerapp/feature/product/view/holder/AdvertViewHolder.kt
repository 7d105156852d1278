/*
 * Renders one marketplace offer row in a product details list and turns a tap on the row into a
 * bus event. bind stores the advert and the more-offers flag in fields. It then fills the price,
 * shipping, club/cashback, coupon, warranty badge, seller and buyer-protection sections, in that
 * order. Each section method sets the visibility of its own views on every call, so a recycled row
 * shows only what the current advert supports. The row click listener is registered once and reads
 * the fields written by bind at tap time.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsAdvertsBinding
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.extension.setColorOnSubstring
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.product.model.AdvertData
import com.belnolin.buyerapp.feature.product.view.event.ProductAdvertClickEvent
import com.belnolin.buyerapp.markdown.MarkdownUtils
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import com.belnolin.buyerapp.repository.webservice.model.product.Brand
import com.belnolin.buyerapp.repository.webservice.model.product.CashbackType
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.SellerHelper
import io.noties.markwon.Markwon
import java.text.SimpleDateFormat
import java.util.Locale

class AdvertViewHolder(private val binding: ItemProductDetailsAdvertsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // Registered once per holder; advert is lateinit, so bind must have run before the row can
        // be tapped.
        itemView.setOnClickListener { postAdvertClick(it) }
    }

    /**
     * Reassigned on every bind and read by the click handler and by bindClub, bindRakupon and
     * bindBuyerProtection.
     */
    private lateinit var advert: Advert
    private var fromMoreOffers: Boolean = false
    /**
     * Day and month only, in the device locale, e.g. "07/03" for 7 March; used for the express
     * delivery line.
     */
    private val dateFormat = SimpleDateFormat("dd/MM", Locale.getDefault())
    /**
     * Built once per holder and reused across binds to render the Markdown warranty title.
     */
    private val markwon: Markwon = MarkdownUtils.createMarkwon(itemView.context)

    private fun postAdvertClick(view: View) {
        // Sends the currently bound advert together with the more-offers flag, so a subscriber can
        // tell which list the tap came from.
        PMRxBusHelper.postEvent(
            ProductAdvertClickEvent(advert, fromMoreOffers)
        )
    }

    /**
     * A crew brand on the advert takes priority: the club block is shown with cashback text even
     * when showClubReimbursement is false. Without a brand, the block is hidden unless
     * reimbursement is enabled, in which case AdvertUtils.bindDiscount fills it.
     */
    private fun bindClub(data: AdvertData) {
        // Reset before branching so a recycled row never keeps these two views visible from a
        // previous binding.
        binding.clubLayout.clubSecondaryText.visibility = View.GONE
        binding.clubLayout.clubSecondaryIcon.visibility = View.GONE

        advert.crewDetails?.brand?.let {
            binding.clubLayout.root.visibility = View.VISIBLE
            binding.clubLayout.clubSecondaryText.visibility = View.GONE
            binding.clubLayout.clubSecondaryIcon.visibility = View.GONE
            AdvertUtils.updateClubLayout(false, binding.clubLayout)
            bindCashback(it)
            // Returning here skips the reimbursement check and bindDiscount entirely.
            return
        }

        if (!data.showClubReimbursement) {
            binding.clubLayout.root.visibility = View.GONE
            return
        }
        binding.clubLayout.root.visibility = View.VISIBLE

        AdvertUtils.bindDiscount(
            advert,
            data.showClubReimbursement,
            data.showClubBoost,
            itemView.resources,
            binding.clubLayout
        )
    }

    /**
     * Builds the cashback sentence for a crew brand. POINTS cashback is wrapped in the points
     * string and formatted with formatPrice(value, false); any other type, including null, uses
     * formatPrice(value, true) directly.
     */
    private fun bindCashback(brand: Brand) {
        val cashbackValue = brand.cashback?.value
        val cashbackFormatted = if (brand.cashback?.type == CashbackType.POINTS) {
            itemView.context.getString(
                R.string.product_club_cashback_points_info,
                NumberUtils.formatPrice(cashbackValue, false)
            )
        } else {
            NumberUtils.formatPrice(brand.cashback?.value, true)
        }

        // hideCashbackTerm picks a plain string; otherwise a plural string whose form depends on
        // the cashback value.
        val detailsText = if (brand.cashback?.hideCashbackTerm == true) {
            itemView.resources.getString(
                R.string.advert_authentic_buyback_without_value_cashback_details,
                cashbackFormatted
            )
        } else {
            itemView.resources.getQuantityString(
                R.plurals.advert_authentic_buyback_cashback_details,
                if (cashbackValue != null) {
                    // Only the integer value selects the plural form; a null value counts as 0.
                    cashbackValue.toInt()
                } else 0,
                cashbackFormatted
            )
        }
        val cashbackText = SpannableString(detailsText)
        // Bolds characters from index 0 up to the length of cashbackFormatted, e.g. the first 6
        // characters when the amount formats to six characters.
        cashbackText.setBold(0, cashbackFormatted.length)

        binding.clubLayout.clubCashbackText.text = cashbackText
    }

    /**
     * The crossed-out price and percent badge appear only when AdvertUtils.pickPrice returns a
     * value from the campaign's pre-campaign price and the sale crossed price. The quality colour
     * then depends on the advert type, and the sale price is always written last with two
     * decimals.
     */
    private fun bindPrice(advert: Advert) {
        val context = itemView.context
        val price = AdvertUtils.pickPrice(
            advert.saleCampaign?.priceBeforeCampaign,
            advert.saleCrossedPrice
        )
        if (price != null) {
            binding.marketplaceCrossedPrice.text = AdvertUtils.buildDiscountText(
                advert.saleCampaign?.type,
                advert.type,
                price,
                context
            )
            // salePercentDiscount is inserted into the string resource as-is, with no formatting
            // here.
            binding.marketplaceDiscountPercent.text = itemView.resources.getString(
                R.string.advert_sale_percent_discount,
                advert.salePercentDiscount
            )
            binding.marketplaceCrossedPrice.visibility = View.VISIBLE
            binding.marketplaceDiscountPercent.visibility = View.VISIBLE
            // The badge background follows whether a campaign label exists, so label and badge
            // style change together when a row is recycled.
            val campaignLabelResId = AdvertUtils.getCampaignLabelResId(advert)
            if (campaignLabelResId != null) {
                binding.marketplaceCampaignLabel.setText(campaignLabelResId)
                binding.marketplaceCampaignLabel.visibility = View.VISIBLE
                binding.marketplaceDiscountPercent.setBackgroundResource(R.drawable.badge_campaign_discount)
            } else {
                binding.marketplaceCampaignLabel.visibility = View.GONE
                binding.marketplaceDiscountPercent.setBackgroundResource(R.drawable.badge_percent_discount)
            }
        } else {
            // All three discount views are hidden together when there is no crossed price.
            binding.marketplaceCrossedPrice.visibility = View.GONE
            binding.marketplaceDiscountPercent.visibility = View.GONE
            binding.marketplaceCampaignLabel.visibility = View.GONE
        }

        // Collectible adverts use white text and a fixed authentic label, ignoring quality and
        // refurbished.
        if (advert.type == PMAdvertTypeEnum.COLLECTIBLE.type) {
            binding.marketplaceQuality.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.marketplaceQuality.text = itemView.resources.getString(R.string.advert_another_hand_authentic)
            binding.marketplacePrice.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            // Example: a NEW advert that is refurbished gets the secondary colour, the same as a
            // used one.
            val priceColor = if (advert.type == PMAdvertTypeEnum.NEW.type && !advert.refurbished) {
                R.color.textColorValidate
            } else {
                R.color.textColorOfferSecondary
            }
            binding.marketplaceQuality.setTextColor(ContextCompat.getColor(context, priceColor))
            if (advert.quality != null) {
                binding.marketplaceQuality.text = AdvertUtils.describeQuality(
                    context.resources,
                    advert.quality,
                    advert.refurbished
                )
            } else {
                // Cleared explicitly so a recycled row does not keep the previous advert's quality
                // text.
                binding.marketplaceQuality.text = ""
            }

            binding.marketplacePrice.setTextColor(ContextCompat.getColor(context, priceColor))
        }
        // Set in every case, after the colour branches.
        binding.marketplacePrice.text = NumberUtils.formatWithTwoDecimals(advert.salePrice, true)
    }

    private fun bindBuyerProtection() {
        // Only whether buyerProtection is present matters; its contents are not read.
        if (advert.buyerProtection != null) {
            binding.buyerProtectionLayout.visibility = View.VISIBLE
        } else {
            binding.buyerProtectionLayout.visibility = View.GONE
        }
    }

    private fun bindRakupon() {
        // The coupon line needs a non-empty secretName; only reductionAmount is displayed,
        // formatted without decimals.
        if (advert.rakupon?.secretName.isNullOrEmpty()) {
            binding.rakuponText.visibility = View.GONE
        } else {
            binding.rakuponText.text = itemView.context.getString(
                R.string.advert_rakupon_reduction,
                NumberUtils.formatWithoutDecimals(advert.rakupon?.reductionAmount, false)
            )
            binding.rakuponText.visibility = View.VISIBLE
        }
    }

    private fun bindWarrantyBadge(data: AdvertData) {
        // Reads the advert from data rather than the field; bind sets both to the same object.
        val advert = data.productAdvert.advert
        val hasWarrantyInfo = data.isWarrantyInfoPresent
        val badgeRefurbished = data.badgeRefurbished

        // Both the advert's eligibility and data.isWarrantyInfoPresent are required to show the
        // badge.
        if (advert.isEligibleRefurbishedWarranty && hasWarrantyInfo) {
            binding.warrantyLayout.visibility = View.VISIBLE
            // The icon URL is passed both raw and prefixed with PMConstants.mediaBaseUrl, with
            // ic_badge_warranty as the drawable resource handed to ImageUtils.
            ImageUtils.loadBadgeImage(
                badgeRefurbished?.iconUrl,
                PMConstants.mediaBaseUrl + badgeRefurbished?.iconUrl,
                R.drawable.ic_badge_warranty,
                binding.warrantyBadgeImage,
                itemView.context
            )
            // The badge title is rendered as Markdown; a missing badge or title renders empty
            // text.
            markwon.setMarkdown(binding.warrantyBadgeText, badgeRefurbished?.title ?: "")
        } else {
            binding.warrantyLayout.visibility = View.GONE
        }
    }

    /**
     * Shows at most one shipping badge, then the click-and-collect line, then a price line with an
     * optional coloured delay, then the pickup and express delivery lines. The first line shown
     * under the badge gets a top margin through applyTopMargin.
     */
    private fun bindShipping(data: AdvertData) {
        val advert = data.productAdvert.advert
        // Set when any of the four badges is shown, which selects the 5dp margin over 1dp for the
        // first line below it.
        var withEventBadge = false
        // True while the first shipping line below the badge still needs its top margin
        var hasNoPrice = false
        var shippingDetails = ""

        // Adverts with no shipping types, or sold by a crew brand, show no shipping section at
        // all.
        if (advert.availableShippingTypes.isNullOrEmpty() || advert.crewDetails?.brand != null) {
            binding.clickAndCollectInfo.visibility = View.GONE
            binding.shippingBadgeLayout.visibility = View.GONE
            binding.marketplaceShippingPrice.visibility = View.GONE
            binding.marketplacePickup.visibility = View.GONE
            binding.marketplaceExpressDelivery.visibility = View.GONE
            return
        }

        // Badge precedence: click and collect, then delivered by Rakuten, then an event label,
        // then fast shipping; the first match wins.
        if (advert.isEligibleClickAndCollect) {
            binding.shippingBadgeLayout.visibility = View.VISIBLE
            binding.shippingBadgeIcon.visibility = View.VISIBLE
            binding.shippingBadgeLayout.setBackgroundResource(R.drawable.event_badge_background)
            binding.shippingBadgeText.text =
                itemView.context.getString(R.string.click_and_collect_event_label)
            binding.shippingBadgeIcon.setImageResource(R.drawable.ic_click_and_collect)
            binding.shippingBadgeText.typeface = Typeface.DEFAULT_BOLD
            withEventBadge = true
        } else if (advert.isDeliveredByRakuten) {
            binding.shippingBadgeLayout.visibility = View.VISIBLE
            binding.shippingBadgeIcon.visibility = View.GONE
            binding.shippingBadgeLayout.setBackgroundResource(R.drawable.fulfilled_badge_background)
            binding.shippingBadgeText.text = AdvertUtils.buildFulfilledBadge(itemView.context)
            binding.shippingBadgeText.typeface = Typeface.DEFAULT
            withEventBadge = true
        } else if (advert.badgeEventShipping?.label != null) {
            binding.shippingBadgeLayout.visibility = View.VISIBLE
            binding.shippingBadgeIcon.visibility = View.VISIBLE
            binding.shippingBadgeLayout.setBackgroundResource(R.drawable.event_badge_background)
            binding.shippingBadgeText.text =
                HtmlCompat.fromHtml(advert.badgeEventShipping?.label.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.shippingBadgeIcon.setImageResource(R.drawable.ic_fast_shipping)
            binding.shippingBadgeText.typeface = Typeface.DEFAULT
            withEventBadge = true
        } else if (advert.hasFastShipping) {
            binding.shippingBadgeLayout.visibility = View.VISIBLE
            binding.shippingBadgeIcon.visibility = View.VISIBLE
            binding.shippingBadgeLayout.setBackgroundResource(R.drawable.fulfilled_badge_background)
            binding.shippingBadgeText.text = itemView.context.getString(R.string.pro_delivery)
            binding.shippingBadgeIcon.setImageResource(R.drawable.ic_pro_delivery)
            binding.shippingBadgeText.typeface = Typeface.DEFAULT
            withEventBadge = true
        } else {
            binding.shippingBadgeLayout.visibility = View.GONE
        }

        // hasNoPrice is true only when the click-and-collect line is hidden, which lets the next
        // visible line take the badge margin.
        if (advert.isEligibleClickAndCollect) {
            binding.clickAndCollectInfo.visibility = View.VISIBLE
            hasNoPrice = false
        } else {
            binding.clickAndCollectInfo.visibility = View.GONE
            hasNoPrice = true
        }

        val shippingAmount = advert.shippingAmount
        // Example: 4.9 gives the amount string; 0.0 without pickup-only gives the free string; 0.0
        // with pickup-only, or null, adds nothing.
        if (shippingAmount != null && shippingAmount > 0.0) {
            shippingDetails += itemView.resources.getString(
                R.string.advert_shipping_amount,
                NumberUtils.formatWithTwoDecimals(shippingAmount, true)
            )
        } else if (advert.shippingAmount != null
            && advert.shippingAmount == 0.0
            && !advert.allowOnlyPickup
        ) {
            shippingDetails += itemView.resources.getString(R.string.advert_free_shipping_amount)
        }

        // The delay is appended only to an existing price line and never for pre-orders.
        if (!advert.shippingDelay.isNullOrEmpty() && !data.isPreOrder && shippingDetails.isNotEmpty()) {
            val deliveryTime = itemView.resources.getString(
                R.string.advert_shipping_delay,
                advert.shippingDelay
            )
            shippingDetails += deliveryTime

            val spannable = SpannableString(shippingDetails)
            // Only the delay part is coloured; the price part keeps the default colour.
            spannable.setColorOnSubstring(
                ContextCompat.getColor(itemView.context, R.color.colorSecondary),
                deliveryTime
            )
            binding.marketplaceShippingPrice.text = spannable
        } else {
            binding.marketplaceShippingPrice.text = SpannableString(shippingDetails)
        }

        // An empty shippingDetails hides the price line, even when the delay is set.
        binding.marketplaceShippingPrice.visibility = if (shippingDetails.isNotEmpty()) View.VISIBLE else View.GONE

        // The price line takes the margin first; clearing hasNoPrice stops the pickup line from
        // also taking it.
        if (hasNoPrice && shippingDetails.isNotEmpty()) {
            applyTopMargin(binding.marketplaceShippingPrice, withEventBadge)
            hasNoPrice = false
        }

        if (advert.hasPickupShippingType()) {
            // Falls back to the zip code when no city is set.
            val pickupCity = advert.pickupCity ?: advert.pickupZip
            // Example: pickup is the only shipping type and the amount is null, or 0.0 with
            // pickup-only, which gives the filtered pickup text; every other case uses the
            // showcase string.
            val pickupTextResId = if (advert.availableShippingTypes.size == 1 &&
                (advert.shippingAmount == null || (advert.shippingAmount == 0.0 && advert.allowOnlyPickup))
            ) {
                R.string.advert_shipping_pickup_filtered
            } else {
                R.string.advert_shipping_amount_showcase
            }
            binding.marketplacePickup.text = itemView.resources.getString(pickupTextResId, pickupCity)
            if (hasNoPrice) {
                applyTopMargin(binding.marketplacePickup, withEventBadge)
            }
            binding.marketplacePickup.visibility = View.VISIBLE
        } else {
            binding.marketplacePickup.visibility = View.GONE
        }

        if (advert.hasExpressDeliveryShippingType()) {
            // expressDeliveryDate is rendered as dd/MM through the holder's shared formatter.
            val formattedDate = dateFormat.format(advert.expressDeliveryDate)
            val deliverInfo =
                itemView.resources.getString(R.string.advert_shipping_could_be_delivered)
            val deliverDate = itemView.resources.getString(
                R.string.advert_shipping_express_delivery,
                formattedDate
            )
            // Two resources are joined, and only the date part is then coloured.
            val expressDeliveryText = deliverInfo + deliverDate

            val spannable = SpannableString(expressDeliveryText)
            spannable.setColorOnSubstring(
                ContextCompat.getColor(itemView.context, R.color.colorSecondary),
                deliverDate
            )
            binding.marketplaceExpressDelivery.text = spannable
            binding.marketplaceExpressDelivery.visibility = View.VISIBLE
        } else {
            binding.marketplaceExpressDelivery.visibility = View.GONE
        }
    }

    // Larger top margin when a shipping badge is displayed above the view
    private fun applyTopMargin(view: View, withEventBadge: Boolean) {
        // The cast requires the view's parent to be a ConstraintLayout; otherwise it throws
        // ClassCastException. Reassigning layoutParams at the end applies the new margin.
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = view.context.resources.getDimensionPixelSize(
            if (withEventBadge) R.dimen.dimen_5dp else R.dimen.dimen_1dp
        )
        view.layoutParams = layoutParams
    }

    /**
     * The whole seller block is hidden unless displaySellerInfo is set. A crew brand shows the
     * brand name and crew type and hides the flag, score and separator. Other sellers get their
     * login, pro or individual type, an optional flag and a score line.
     */
    private fun bindSellerInfo(data: AdvertData) {
        if (data.displaySellerInfo) {
            var sellerFlagResId: Int? = 0
            binding.sellerName.visibility = View.VISIBLE
            binding.sellerType.visibility = View.VISIBLE
            binding.sellerFlag.visibility = View.VISIBLE
            binding.sellerScore.visibility = View.VISIBLE
            binding.sellerSeparator.visibility = View.VISIBLE

            val context: Context = itemView.context
            val advert = data.productAdvert.advert

            advert.crewDetails?.brand?.let {
                binding.sellerName.text = it.name
                binding.sellerType.text = context.getString(R.string.crew_type)
                binding.sellerFlag.visibility = View.GONE
                binding.sellerScore.visibility = View.GONE
                binding.sellerSeparator.visibility = View.GONE
                // Returning here skips the seller login, flag and score logic.
                return
            }

            binding.sellerSeparator.visibility = View.VISIBLE
            binding.sellerName.text = advert.seller.login
            binding.sellerType.text = context.getString(
                if (data.isSellerPro) R.string.seller_professional else R.string.seller_individual
            )

            // A result of 0 is treated as "no flag".
            sellerFlagResId = ImageUtils.countryFlagResId(advert.seller.isoCountryId)
            // Example: a pro seller whose country gives 0 has the flag hidden; an individual
            // seller's flag is hidden whatever the country.
            if (!data.isSellerPro || sellerFlagResId == 0) {
                sellerFlagResId = null
            }

            sellerFlagResId?.let { resId ->
                binding.sellerFlag.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, resId)
                )
                binding.sellerFlag.visibility = View.VISIBLE
            } ?: run {
                binding.sellerFlag.visibility = View.GONE
            }

            // Parsed as (saleCount?.toInt() ?: 0) > 0, so zero sales or a missing average score
            // leads to the "new seller" text.
            if (advert.seller.saleCount != null && advert.seller.saleCount?.toInt() ?: 0 > 0 &&
                advert.seller.averageScore != null
            ) {
                binding.sellerScore.visibility = View.VISIBLE
                binding.sellerScore.text =
                    SellerHelper.buildScoreText(
                        context,
                        advert.seller.saleCount,
                        advert.seller.averageScore
                    )
            } else {
                // The score view stays visible in both branches; only its text differs.
                binding.sellerScore.visibility = View.VISIBLE
                binding.sellerScore.text = itemView.resources.getString(R.string.seller_score_new)
            }
        } else {
            binding.sellerName.visibility = View.GONE
            binding.sellerType.visibility = View.GONE
            binding.sellerFlag.visibility = View.GONE
            binding.sellerScore.visibility = View.GONE
            binding.sellerSeparator.visibility = View.GONE
        }
    }

    /**
     * Assigns the fields before any section binder runs, because several binders and the click
     * handler read them.
     */
    fun bind(advertData: AdvertData) {
        advert = advertData.productAdvert.advert
        fromMoreOffers = advertData.isFromMoreOffersDetails
        bindPrice(advertData.productAdvert.advert)
        bindShipping(advertData)
        bindClub(advertData)
        bindRakupon()
        bindWarrantyBadge(advertData)
        bindSellerInfo(advertData)
        bindBuyerProtection()
    }
}
