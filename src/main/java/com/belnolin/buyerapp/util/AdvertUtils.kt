/*
 * Binds advert details onto the views of an advert-info layout and a club layout, and builds the
 * formatted, styled texts those views show. Callers pass the advert model, flags and a generated
 * binding to each public bind or update method. Each method derives visibility, text, spans and
 * ConstraintLayout parameters from that input and writes them straight into the views, so calls
 * belong on the main thread. The shipping block relies on private helpers that rewrite a view's
 * top and bottom anchors and top margin, then reassign its params. The builder functions return
 * strings or spannables for callers to place.
 */
package com.belnolin.buyerapp.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.glide.SvgSoftwareLayerSetter
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.common.view.button.LoadingButton
import com.belnolin.buyerapp.databinding.AdvertInfoBinding
import com.belnolin.buyerapp.databinding.ClubLayoutBinding
import com.belnolin.buyerapp.extension.parseHtmlIfTagged
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.extension.setColorOnSubstring
import com.belnolin.buyerapp.extension.setColorRange
import com.belnolin.buyerapp.extension.setImageSpanAtEnd
import com.belnolin.buyerapp.extension.setSizeColorBoldSubstring
import com.belnolin.buyerapp.extension.setStrikethrough
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.product.view.adapter.RefurbishedAdvantagesAdapter
import com.belnolin.buyerapp.feature.product.view.event.HelpClickEvent
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import com.belnolin.buyerapp.repository.webservice.model.advert.BuyerProtection
import com.belnolin.buyerapp.repository.webservice.model.advert.MonthlyPayment
import com.belnolin.buyerapp.repository.webservice.model.advert.SaleCampaignType
import com.belnolin.buyerapp.repository.webservice.model.product.Brand
import com.belnolin.buyerapp.repository.webservice.model.product.CashbackType
import com.belnolin.buyerapp.repository.webservice.model.product.RAd
import com.belnolin.buyerapp.repository.webservice.model.product.WarrantyInfo

import io.noties.markwon.Markwon

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no fields; each function works only from its arguments, resources and shared helpers, so a
 * call depends on nothing left by an earlier call except the state already in the views.
 */
object AdvertUtils {

    /**
     * The text of the badge of an advert shipped by the marketplace itself.
     */
    fun buildFulfilledBadge(context: Context): String = context.getString(R.string.advert_fulfilled_badge)

    /**
     * Cases are checked in order, so an advert with a sale campaign gets the campaign title even
     * when its type is the new type; a null advert falls through to the current-price label.
     */
    fun buildTypeLabel(advert: Advert?, context: Context): String {
        return when {
            advert?.saleCampaign?.type != null ->
                context.getString(R.string.advert_info_campaign_title)
            advert?.type == PMAdvertTypeEnum.NEW.type ->
                context.getString(R.string.advert_info_type_new_price_discount)
            else ->
                context.getString(R.string.advert_info_campaign_current_price)
        }
    }

    /**
     * Returns null only for a null quality. Refurbished adverts always go through a refurbished
     * format string, with or without the bullet. For them, the NEW and LIKE_NEW grades both read
     * as the moderate-good label. For other adverts, NEW and any grade with hasAlternative false
     * give the raw quality text; the rest use the bullet or plain label format. Example:
     * refurbished false, quality not NEW, hasAlternative true and bullet null picks the format
     * without bullet.
     */
    fun describeQuality(
            resources: Resources,
            quality: PMAdvertQualityEnum?,
            refurbished: Boolean,
            bullet: Char? = '\u2022',
            hasAlternative: Boolean = true): String? {
        if (quality == null) {
            return null
        }
        return if (refurbished) {
            val readable = when (quality) {
                PMAdvertQualityEnum.NEW, PMAdvertQualityEnum.LIKE_NEW ->
                    resources.getString(R.string.label_quality_moderate_good)
                else -> quality.quality
            }
            if (bullet != null) {
                resources.getString(R.string.advert_info_condition_refurbished_format, bullet, readable)
            } else {
                resources.getString(R.string.advert_info_condition_refurbished_format_without_bullet, readable)
            }
        } else {
            if (quality == PMAdvertQualityEnum.NEW) {
                quality.quality
            } else {
                if (hasAlternative) {
                    if (bullet != null) {
                        resources.getString(R.string.label_quality_format, bullet, quality.quality)
                    } else {
                        resources.getString(R.string.label_quality_format_without_bullet, quality.quality)
                    }
                } else {
                    quality.quality
                }
            }
        }
    }

    /**
     * A null user and a user with a null type both give false, since the enum constant is on the
     * left of the comparison.
     */
    fun isProUser(user: PMUser?): Boolean = PMUserTypeEnum.PRO == user?.type

    /**
     * Fills the seller icon, name, seller-type and detail lines. The logo comes from the crew
     * brand when one is given, otherwise from the return URL. With a crew only crew.logo is used,
     * so a crew without a logo gets the placeholder account icon even when returnUrl is set.
     */
    fun bindSeller(
            returnUrl: String?,
            crew: Brand?,
            seller: PMUser?,
            binding: AdvertInfoBinding
    ) {
        val logoUrl = if (crew != null) crew.logo else returnUrl

        // Both branches set padding, background tint and image tint, so each call leaves the icon
        // fully styled whatever the previous advert showed. The logo branch clears the grey tint
        // that the placeholder branch applies.
        if (!logoUrl.isNullOrEmpty()) {
            Glide.with(binding.root.context)
                    .load(logoUrl)
                    .listener(object : CustomRequestListener(binding.sellerIcon, android.R.color.transparent) {
                        // Returning true tells Glide the listener has handled the resource, so
                        // Glide does not pass it to the target itself; the resize then reads
                        // whatever drawable the icon holds after the superclass call.
                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)

                            resizeSellerAvatar(binding, binding.root.context)

                            return true
                        }
                    })
                    .into(binding.sellerIcon)

            // The padding is applied as soon as the request starts, before the image arrives.
            val mediumPadding = binding.root.resources.getDimensionPixelSize(R.dimen.medium_padding)
            binding.sellerIcon.setPadding(mediumPadding, mediumPadding, mediumPadding, mediumPadding)
            binding.sellerIcon.setBackgroundTintRes(null)
            binding.sellerIcon.imageTintList = null
        } else {
            binding.sellerIcon.setImageResource(R.drawable.ic_account)
            binding.sellerIcon.setBackgroundTintRes(R.color.colorGreyLight)
            val largePadding = binding.root.resources.getDimensionPixelSize(R.dimen.large_padding)
            binding.sellerIcon.setPadding(largePadding, largePadding, largePadding, largePadding)
            binding.sellerIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(binding.root.context, R.color.colorGrey))
        }

        when {
            // With a crew the info icon is always hidden, and the crew name, crew seller type and
            // crew link replace the seller data.
            crew != null -> {
                binding.infoIcon.visibility = View.GONE
                binding.promoText.text = crew.name
                binding.reviewCountText.text = binding.root.context.getString(R.string.advert_info_seller_type_bf)
                binding.promoDetailsText.setText(R.string.advert_info_crew_link)
            }
            else -> {
                binding.promoText.text = seller?.login
                binding.reviewCountText.text = binding.root.context.getString(if (isProUser(seller)) R.string.advert_info_seller_type_pro else R.string.advert_info_seller_type_particular)
                binding.promoDetailsText.text = when {
                    // The score text needs a non-null seller, a sale count above zero (a null
                    // count counts as zero) and an average score. Any other case shows the
                    // no-filter string; for example a sale count of 0 with any score falls back.
                    seller != null && (seller.saleCount ?: 0) > 0 && seller.averageScore != null ->
                        SellerHelper.buildScoreText(binding.root.context, seller.saleCount, seller.averageScore)
                    else -> binding.root.context.getString(R.string.menu_filter_none)
                }
                // The info icon appears only for a pro seller whose country id maps to a flag
                // resource; 0 is the resource id meaning none was found.
                binding.infoIcon.visibility = if (isProUser(seller) && ImageUtils.countryFlagResId(seller?.isoCountryId) != 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Rescales the bitmap currently in the seller icon to the avatar-size dimension and sets the
     * result back. It is called only from the load listener, after the image has arrived.
     */
    private fun resizeSellerAvatar(binding: AdvertInfoBinding, context: Context) {
        val existingImageBitmap = (binding.sellerIcon.drawable as BitmapDrawable).bitmap
        val newSize = context.resources.getDimensionPixelSize(R.dimen.advert_info_seller_avatar_size)
        binding.sellerIcon.setImageBitmap(ImageUtils.resize(existingImageBitmap, newSize))
    }

    /**
     * All trailing icons share the large-padding spacing.
     */
    private fun setButtonIcon(button: LoadingButton, iconId: Int) {
        button.setTrailingIcon(iconId, R.dimen.large_padding)
    }

    /**
     * Chooses the call-to-action text and icon in priority order: crew brand, then available, then
     * isUsed, then the unavailable fallback. With a crew the text names the crew and switches
     * between sell and see by availability. Visibility is decided apart from the branch, so with
     * stock 0 and isGiftPack false the button is hidden even though its text was updated.
     */
    fun updateAddToCartButton(
            crew: Brand?,
            available: Boolean,
            isUsed: Boolean,
            stock: Int,
            isGiftPack: Boolean,
            resources: Resources,
            addToCartView: LoadingButton) {
        when {
            crew != null -> {
                val text = resources.getString(if (available) R.string.advert_info_cta_sell_in_crew else R.string.advert_info_cta_see_in_crew, crew.name)
                addToCartView.setText(text)
                setButtonIcon(addToCartView, R.drawable.ic_crew)
            }
            available -> {
                addToCartView.setText(R.string.advert_info_cta_purchase)
                setButtonIcon(addToCartView, R.drawable.ic_basket)
            }
            // An e-book (the flag the callers pass third) is the only case that hides the trailing icon.
            isUsed -> {
                addToCartView.setText(R.string.advert_info_cta_exhausted)
                addToCartView.hideTrailingIcon()
            }
            else -> {
                addToCartView.setText(R.string.menu_unavailable_article)
                setButtonIcon(addToCartView, R.drawable.ic_basket)
            }
        }

        addToCartView.visibility = if (stock > 0 || isGiftPack) View.VISIBLE else View.GONE
    }

    /**
     * The favorite button shows only for logged users. Its enabled state is taken from the
     * wish-list flag, so an advert already in the list gives an enabled button.
     */
    fun setFavoriteState(logged: Boolean, isAdvertInWishList: Boolean, binding: AdvertInfoBinding) {
        binding.loadingButtonInfo.visibility = if (logged) View.VISIBLE else View.GONE
        binding.loadingButtonInfo.isEnabled = isAdvertInWishList
    }

    /**
     * The click-and-collect entry shows only for eligible adverts. Its label is set either way and
     * switches between the two guarantee strings by areGuaranteesDisplayed.
     */
    fun setGuaranteeSection(isEligibleClickAndCollect: Boolean, areGuaranteesDisplayed: Boolean, binding: AdvertInfoBinding) {
        binding.clickAndCollectCta.root.visibility = if (isEligibleClickAndCollect) View.VISIBLE else View.GONE
        binding.clickAndCollectCta.label.setText(if (areGuaranteesDisplayed) R.string.production_page_guarantees else R.string.fiche_article_show_guarantees)
    }

    /**
     * Shows the crew cashback block only when a crew brand is present. Points cashback is wrapped
     * in the points format; any other type is formatted as a price. The plural form is picked from
     * the cashback value truncated to an Int, so 2.9 picks the quantity-2 form and a missing value
     * picks 0. hideCashbackTerm replaces the term with the unknown-term string.
     */
    fun bindCashback(crew: Brand?, binding: AdvertInfoBinding) {
        if (crew != null) {
            val formattedCashbackValue = if (crew.cashback?.type == CashbackType.POINTS)
                binding.root.resources.getString(R.string.advert_info_cashback_points_value, NumberUtils.formatPrice(crew.cashback?.value, false))
            else
                NumberUtils.formatPrice(crew.cashback?.value, true)
            val formattedTerm = when {
                crew.cashback?.hideCashbackTerm == true -> binding.root.context.resources.getString(R.string.advert_info_cashback_unknown_term, formattedCashbackValue)
                else -> binding.root.context.resources.getQuantityString(R.plurals.advert_info_cashback_term, crew.cashback?.value?.toInt() ?: 0, formattedCashbackValue)
            }
            // Handle multi cashback
            val formattedMultiTerm = if (crew.cashback?.multi == true) {
                binding.root.context.getString(R.string.advert_info_cashback_multi_term, formattedTerm)
            } else {
                formattedTerm
            }
            // Create string with highlighted data
            val spannableString = SpannableString(
                    binding.root.resources.getString(R.string.advert_info_cashback_title, formattedMultiTerm, crew.name)
            )
            // The emphasis color is applied to the term and then to the crew name inside the
            // title; the crew name step is skipped when the name is null.
            spannableString.setColorOnSubstring(ContextCompat.getColor(binding.root.context, R.color.colorTextEmphasis), formattedMultiTerm)
            crew.name?.let { name ->
                spannableString.setColorOnSubstring(ContextCompat.getColor(binding.root.context, R.color.colorTextEmphasis), name)
            }
            binding.crewLayout.cashbackText.text = spannableString
            binding.crewLayout.root.visibility = View.VISIBLE
        } else {
            binding.crewLayout.root.visibility = View.GONE
        }
    }

    fun setBadgeVisible(isVisible: Boolean, binding: AdvertInfoBinding) {
        binding.sellerBadgeIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Loads one advert image with a placeholder shown during loading and a center crop, through a
     * drawable target so the result becomes the view's drawable.
     */
    private fun loadImage(url: String?, imageView: ImageView) {
        Glide.with(imageView.context)
                .load(ImageUtils.buildUrl(url))
                .apply(RequestOptions().placeholder(ContextCompat.getDrawable(imageView.context, R.drawable.ic_placeholder)).centerCrop())
                .listener(CustomRequestListener(imageView))
                .into(DrawableImageViewTarget(imageView))
    }

    /**
     * Hides the images-and-comment block when the advert is null, or when it has neither images
     * nor a non-empty seller comment; otherwise it binds both parts and shows the block. Example:
     * no images but a comment shows the block, and bindImages only touches the more-images label.
     */
    fun bindSellerSection(advert: Advert?, binding: AdvertInfoBinding, isLogged: Boolean) {
        val imageUrls = advert?.imagesUrls
        if (advert == null || imageUrls == null || imageUrls.isEmpty()) {
            if (advert == null) {
                binding.advertImagesAndComment.root.visibility = View.GONE
                return
            } else {
                val sellerComment = advert.sellerComment
                if (sellerComment == null || sellerComment.isEmpty()) {
                    binding.advertImagesAndComment.root.visibility = View.GONE
                    return
                }
            }
        }

        // Images are bound before the comment, and the block is made visible last, after both
        // parts have set their own visibility.
        bindImages(advert, binding)
        bindSellerComment(advert, binding, isLogged)
        binding.advertImagesAndComment.root.visibility = View.VISIBLE
    }

    /**
     * Fills up to three image slots from the URL list: the first goes into the main image, the
     * second into the thumbnail, the third into the avatar image. Unused slots become INVISIBLE
     * rather than GONE, so they keep their space in the layout.
     */
    private fun bindImages(advert: Advert?, binding: AdvertInfoBinding) {
        if (advert != null) {
            val imageUrls = advert.imagesUrls
            if (!imageUrls.isNullOrEmpty()) {
                binding.advertImagesAndComment.mainImage.visibility = View.VISIBLE
                val firstImageUrl = ImageUtils.buildUrl(imageUrls.getOrNull(0))
                loadImage(firstImageUrl, binding.advertImagesAndComment.mainImage)
                if (imageUrls.size > 1) {
                    binding.advertImagesAndComment.thumbnailImage.visibility = View.VISIBLE
                    val secondImageUrl = ImageUtils.buildUrl(imageUrls.getOrNull(1))
                    loadImage(secondImageUrl, binding.advertImagesAndComment.thumbnailImage)
                } else {
                    binding.advertImagesAndComment.thumbnailImage.visibility = View.INVISIBLE
                }
                if (imageUrls.size > 2) {
                    binding.advertImagesAndComment.avatarImage.visibility = View.VISIBLE
                    val thirdImageUrl = ImageUtils.buildUrl(imageUrls.getOrNull(2))
                    loadImage(thirdImageUrl, binding.advertImagesAndComment.avatarImage)
                } else {
                    binding.advertImagesAndComment.avatarImage.visibility = View.INVISIBLE
                }
                // The more-images label appears only with more than three URLs. Its count argument
                // is the list size minus two, so five URLs give 3.
                if (imageUrls.size > 3) {
                    binding.advertImagesAndComment.advertTitle.text =
                            binding.root.resources.getString(R.string.advert_more_images, imageUrls.size - 2)
                    binding.advertImagesAndComment.advertTitle.alpha = 0.847f
                    binding.advertImagesAndComment.advertTitle.visibility = View.VISIBLE
                } else {
                    binding.advertImagesAndComment.advertTitle.visibility = View.GONE
                }
            } else {
                binding.advertImagesAndComment.advertTitle.visibility = View.GONE
            }
        }
    }

    /**
     * The comment is shown when it is non-empty, unless the advert is eligible for the refurbished
     * warranty and the user is logged in. Its text goes through parseHtmlIfTagged before display.
     */
    private fun bindSellerComment(advert: Advert?, binding: AdvertInfoBinding, isLogged: Boolean) {
        if (advert != null && advert.sellerComment != null && (advert.sellerComment?.isNotEmpty() == true) && (!advert.isEligibleRefurbishedWarranty || !isLogged)) {
            binding.advertImagesAndComment.commentText.visibility = View.VISIBLE
            binding.advertImagesAndComment.commentText.text = advert.sellerComment
                    ?.parseHtmlIfTagged()
        } else {
            binding.advertImagesAndComment.commentText.visibility = View.GONE
        }
    }

    /**
     * Fills the club layout's discount line. A crew brand hides the whole layout and returns
     * early, so showText and showBadge are then ignored.
     */
    fun bindDiscount(advert: Advert?, showText: Boolean, showBadge: Boolean, resources: Resources, binding: ClubLayoutBinding) {
        // Hide discount if the advert already has a crew brand
        val crew = advert?.crewDetails?.brand
        if (crew != null) {
            binding.root.visibility = View.GONE
            return
        }

        // Visibility is restored before branching, so a layout hidden by an earlier crew advert
        // reappears.
        binding.root.visibility = View.VISIBLE

        // Toggle visibility
        if (!showText) {
            binding.discountText.visibility = View.GONE
            // Without text the badge is also hidden, whatever showBadge says.
            updateClubLayout(false, binding)
        } else {
            binding.discountText.visibility = View.VISIBLE
            // Create string with highlighted price
            val discount = NumberUtils.formatPrice(advert?.rspCampaignDiscount, true)
            val spannableString = SpannableString(
                resources.getString(
                    R.string.advert_info_special_discount_amount,
                    discount
                )
            )
            // Bolds the first discount.length characters, which covers the amount only when the
            // format string starts with it.
            spannableString.setBold(0, discount.length)
            binding.discountText.text = spannableString
            updateClubLayout(showBadge, binding)
        }
    }

    /**
     * Switches the container's vertical anchoring. With the badge shown, the container's bottom
     * aligns to the badge's bottom and the top anchor is dropped; without it, the top is pinned to
     * the parent. Both anchors are rewritten each time, so no constraint from the other state
     * remains.
     */
    fun updateClubLayout(showBadge: Boolean, binding: ClubLayoutBinding) {
        val params = binding.container.layoutParams as ConstraintLayout.LayoutParams
        if (showBadge) {
            binding.badge.visibility = View.VISIBLE
            params.bottomToBottom = binding.badge.id
            params.topToTop = ConstraintLayout.LayoutParams.UNSET
        } else {
            binding.badge.visibility = View.GONE
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // Reassigning the params object makes the view request a new layout with the changed
        // constraints.
        binding.container.layoutParams = params
    }

    /**
     * Binds the reference-price row, the condition text and its color, the sale price and the
     * monthly-payment line. It returns the price label built for the reference price, or null when
     * there is no reference price or no advert.
     */
    fun bindPriceSection(advert: Advert?, monthlyPayment: MonthlyPayment?, showWarrantyHelp: Boolean, showMonthlyPayment: Boolean, binding: AdvertInfoBinding): String? {
        // pickPrice returns its first argument unless it is null, so the pre-campaign price wins
        // over the crossed price whenever both are set.
        val shippingAmount = pickPrice(advert?.saleCampaign?.priceBeforeCampaign, advert?.saleCrossedPrice)
        val shippingCosts = if (shippingAmount != null) {
            binding.returnsLayout.visibility = View.VISIBLE
            binding.shippingText.text = buildDiscountText(advert?.saleCampaign?.type, advert?.type, shippingAmount, binding.root.context)
            binding.returnsText.text = binding.root.resources.getString(R.string.advert_info_campaign_discount_badge, advert?.salePercentDiscount)
            if (advert != null) {
                // A campaign type that has a label also gets the badge background on the discount
                // text. A type without a label, or no campaign, hides the label line.
                getCampaignLabelResId(advert)?.let {
                    binding.priceLabelText.setText(it)
                    binding.priceLabelText.visibility = View.VISIBLE
                    binding.returnsText.setBackgroundResource(R.drawable.advert_info_type_background)
                }
                    ?: run {
                        binding.priceLabelText.visibility = View.GONE
                    }
                buildPriceLabel(advert, shippingAmount, binding.root.context)
            } else {
                binding.priceLabelText.visibility = View.GONE
                null
            }
        } else {
            binding.returnsLayout.visibility = View.GONE
            binding.priceLabelText.visibility = View.GONE
            null
        }

        // Bind quality
        val color = ContextCompat.getColor(binding.root.context, if (advert?.type == PMAdvertTypeEnum.NEW.type && !advert.refurbished) R.color.colorPrimary else R.color.colorSecondary)
        binding.conditionText.setTextColor(color)
        binding.ratingText.setTextColor(color)

        binding.conditionText.text = if (advert != null) describeQuality(binding.root.resources, advert.quality, advert.refurbished) else null

        // The help icon and its click handler are set only for refurbished adverts when
        // showWarrantyHelp is true. Tapping the condition text then posts the refurbished help
        // event.
        val showInfoIcon = if (advert != null) (advert.refurbished && showWarrantyHelp) else false

        binding.promoInfoIcon.visibility = if (showInfoIcon) View.VISIBLE else View.GONE

        if (showInfoIcon) {
            binding.conditionText.setOnClickListener { view -> advert?.let { onRefurbishedHelpClick(it, view) } }
        }

        binding.ratingText.text = NumberUtils.formatWithTwoDecimals(advert?.salePrice, true)

        when {
            // The monthly-payment line needs both showMonthlyPayment and the absence of a crew
            // brand.
            advert?.crewDetails?.brand == null && showMonthlyPayment -> {
                binding.stockText.text = buildMonthlyPaymentText(monthlyPayment, binding.root.context)
                binding.stockText.visibility = View.VISIBLE
            }
            else -> binding.stockText.visibility = View.GONE
        }

        return shippingCosts
    }

    /**
     * Shows the refurbished-warranty block only when the advert is refurbished, eligible for the
     * warranty, and warranty info is present. The icon is fetched as an SVG PictureDrawable from
     * the site URL joined with the icon path, with placeholder and error drawables and
     * SvgSoftwareLayerSetter as the listener.
     */
    fun bindRefurbishedWarranty(advert: Advert?, refurbishedWarranty: WarrantyInfo?, binding: AdvertInfoBinding,
                                adapter: RefurbishedAdvantagesAdapter, markdown: Markwon) {
        if (advert == null || !advert.refurbished || !advert.isEligibleRefurbishedWarranty || refurbishedWarranty == null) {
            binding.shippingLayout.visibility = View.GONE
        } else {
            binding.shippingLayout.visibility = View.VISIBLE
            Glide.with(binding.root.context)
                    .`as`(PictureDrawable::class.java)
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_failure)
                    .load(PMConstants.siteUrl + refurbishedWarranty.iconUrl)
                    .listener(SvgSoftwareLayerSetter())
                    .into(binding.itemImageTextLargeIcon.icon)
            // A null title or link is rendered as empty markdown, so text from an earlier bind is
            // replaced.
            markdown.setMarkdown(binding.itemImageTextLargeIcon.title, refurbishedWarranty.title ?: "")
            markdown.setMarkdown(binding.itemLink.text, refurbishedWarranty.titleLink ?: "")
            // The adapter is attached only when a description list exists; otherwise the recycler
            // view keeps the adapter it had.
            refurbishedWarranty.description?.let {
                adapter.items = it
                binding.recyclerViewLinks.adapter = adapter
            }
        }
    }

    /**
     * The costs block depends only on whether a protection object is given. The amount line inside
     * it appears only for users who are not premium-or-plus, and only when an amount is set.
     */
    fun bindBuyerProtection(buyerProtection: BuyerProtection?, isPremiumOrPlus: Boolean, binding: AdvertInfoBinding) {
        binding.costsLayout.visibility = if (buyerProtection != null) View.VISIBLE else View.GONE
        if (!isPremiumOrPlus && buyerProtection?.amount != null) {
            // Show the standard buyer protection amount
            binding.brandText.visibility = View.VISIBLE
            binding.brandText.text = binding.root.context.getString(
                    R.string.advert_info_crew_buyer_protection,
                    NumberUtils.formatPrice(buyerProtection.amount, true)
            )
        } else {
            binding.brandText.visibility = View.GONE
        }
    }

    /**
     * For a secret price, the minimum goes in the first line, and the maximum with secretName goes
     * in the second, both without decimals. secretName is styled using the second line's current
     * text size, which is in pixels and truncated to Int here.
     */
    fun bindSecretPrice(
            isSecretPrice: Boolean,
            secretName: String,
            minPrice: Double?,
            maxPrice: Double?,
            binding: AdvertInfoBinding
    ) {
        if (isSecretPrice) {
            binding.sellerLayout.visibility = View.VISIBLE
            binding.sellerNameText.text = binding.root.context.getString(R.string.advert_info_saleprice_unknown_price, NumberUtils.formatWithoutDecimals(minPrice, false))
            val priceLabel = binding.root.context.getString(R.string.advert_info_saleprice_unknown_suffix, NumberUtils.formatWithoutDecimals(maxPrice, false), secretName)
            val spannableMaxPrice = SpannableString(priceLabel)
            spannableMaxPrice.setSizeColorBoldSubstring(binding.sellerRatingText.textSize.toInt(), ContextCompat.getColor(binding.root.context, R.color.colorTextEmphasis), secretName)
            binding.sellerRatingText.text = spannableMaxPrice
        } else {
            binding.sellerLayout.visibility = View.GONE
        }
    }

    /**
     * Fills the shipping block in one of three modes: crew brand, advert with at least one
     * shipping type, or neither. The crew and empty modes set the views they use and hide the
     * rest. The normal mode picks one footer badge, then places each line by rewriting its
     * constraints and top margin.
     */
    fun bindShipping(advert: Advert?, binding: AdvertInfoBinding, context: Context, isUsed: Boolean) {
        when {
            // Handle crew situation
            advert?.crewDetails?.brand != null -> {
                // In crew mode only the badge icon, the shipping details and the crew availability
                // line stay visible, and the details line is anchored to the footer edges.
                binding.footerLayout.visibility = View.GONE

                binding.clickAndCollectCta.root.visibility = View.GONE
                binding.clickAndCollectText.visibility = View.GONE
                binding.oldPriceText.visibility = View.GONE
                binding.deliveryText.visibility = View.GONE

                binding.shippingBadgeIcon.visibility = View.VISIBLE
                binding.shippingDetailsText.visibility = View.VISIBLE
                binding.priceText.visibility = View.VISIBLE

                binding.shippingDetailsText.text = context.getString(R.string.advert_info_crew_shipping)
                binding.priceText.text = context.getString(R.string.advert_info_crew_available, advert?.crewDetails?.brand?.name)
                constrainEdges(binding.shippingDetailsText)
            }
            // Handle normal case
            !advert?.availableShippingTypes.isNullOrEmpty() -> {
                var alignTop = false
                var isClickAndCollectGone = false

                // Only the first matching badge is shown, in this order: click and collect, the
                // delivered-by flag, an event label, then fast shipping. alignTop is true whenever
                // a badge is shown and stays false only when the footer is hidden.
                when {
                    advert?.isEligibleClickAndCollect == true -> {
                        binding.footerLayout.visibility = View.VISIBLE
                        binding.deliveryIcon.visibility = View.VISIBLE
                        binding.footerLayout.setBackgroundResource(R.drawable.ecommerce_price_expedition)
                        binding.footerText.text = context.getString(R.string.advert_info_footer_click_collect)
                        binding.deliveryIcon.setImageResource(R.drawable.ic_footer_click_collect)

                        binding.footerText.setTypeface(Typeface.DEFAULT_BOLD)
                        alignTop = true
                    }
                    advert?.isDeliveredByRakuten == true -> {
                        binding.footerLayout.visibility = View.VISIBLE
                        binding.deliveryIcon.visibility = View.GONE
                        binding.footerLayout.setBackgroundResource(R.drawable.ecommerce_price_option_delivery)
                        binding.footerText.text = buildDeliveryBadge(context)

                        binding.footerText.setTypeface(Typeface.DEFAULT)
                        alignTop = true
                    }
                    advert?.badgeEventShipping?.label != null -> {
                        binding.footerLayout.visibility = View.VISIBLE
                        binding.deliveryIcon.visibility = View.VISIBLE
                        binding.footerLayout.setBackgroundResource(R.drawable.ecommerce_price_expedition)
                        // The branch condition has checked the label. It is parsed as HTML in
                        // legacy mode.
                        binding.footerText.text = HtmlCompat.fromHtml(advert.badgeEventShipping?.label.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        binding.deliveryIcon.setImageResource(R.drawable.ic_calendar_circle_check)

                        binding.footerText.setTypeface(Typeface.DEFAULT)
                        alignTop = true
                    }
                    advert?.hasFastShipping == true -> {
                        binding.footerLayout.visibility = View.VISIBLE
                        binding.deliveryIcon.visibility = View.VISIBLE
                        binding.footerLayout.setBackgroundResource(R.drawable.ecommerce_price_option_delivery)
                        binding.footerText.text = context.getString(R.string.advert_info_footer_fast_shipping_title)
                        binding.deliveryIcon.setImageResource(R.drawable.ic_lightning)

                        binding.footerText.setTypeface(Typeface.DEFAULT)
                        alignTop = true
                    }
                    else -> binding.footerLayout.visibility = View.GONE
                }

                if (advert?.isEligibleClickAndCollect == true) {
                    // The click-and-collect entry takes the footer edges only when it is the sole
                    // option. That means a zero or missing shipping amount, pickup-only, no delay
                    // shown (missing, or hidden by isUsed), and no pickup or express shipping
                    // type. Otherwise it sits below the footer text.
                    if ((advert.shippingAmount ?: 0.0) == 0.0 && advert.allowOnlyPickup &&
                            (advert.shippingDelay.isNullOrEmpty() || isUsed) &&
                            !advert.hasPickupShippingType() && !advert.hasExpressDeliveryShippingType()) {
                        constrainEdges(binding.clickAndCollectCta.root)
                    } else {
                        constrainTo(binding.clickAndCollectCta.root, R.id.footerText)
                    }
                    binding.clickAndCollectCta.root.visibility = View.VISIBLE
                } else {
                    binding.clickAndCollectCta.root.visibility = View.GONE
                    isClickAndCollectGone = true
                }

                // A missing shipping amount counts as 0.0, so a non-pickup-only advert with no
                // amount shows the free-shipping text.
                val shippingCosts = advert?.shippingAmount ?: 0.0

                if (shippingCosts > 0) {
                    binding.shippingDetailsText.text = context.getString(R.string.advert_info_shipping_cost, NumberUtils.formatPrice(shippingCosts, true))
                    binding.shippingDetailsText.visibility = View.VISIBLE
                } else if (advert != null && !advert.allowOnlyPickup) {
                    binding.shippingDetailsText.text = context.getString(R.string.advert_info_shipping_free)
                    binding.shippingDetailsText.visibility = View.VISIBLE
                } else {
                    binding.shippingDetailsText.visibility = View.GONE
                }

                // Align on footer if there is at least one badge
                if (shippingCosts > 0 || advert != null && !advert.allowOnlyPickup) {
                    // The shipping line takes the footer edges only when no delay, pickup, express
                    // or click-and-collect line can follow it; otherwise it goes below returnText.
                    if ((advert?.shippingDelay.isNullOrEmpty() || isUsed) &&
                            advert?.hasPickupShippingType() != true &&
                            advert?.hasExpressDeliveryShippingType() != true &&
                            advert?.isEligibleClickAndCollect != true) {
                        constrainEdges(binding.shippingDetailsText)
                    } else {
                        constrainTo(binding.shippingDetailsText, R.id.returnText)
                    }
                } else {
                    constrainTo(binding.shippingDetailsText, R.id.returnText)
                }

                // Shipping price is the first line when click and collect is hidden
                if (isClickAndCollectGone && (shippingCosts > 0 || advert != null && !advert.allowOnlyPickup)) {
                    // With a badge the top margin is the extra-small padding, and without one it
                    // is the small padding. resetTopMargin always applies the extra-small value.
                    applyTopMargin(binding.shippingDetailsText, alignTop)
                } else {
                    resetTopMargin(binding.shippingDetailsText)

                }

                // The delay line is hidden when the delay is null or empty, and also for isUsed,
                // matching the delay checks used for the constraints above.
                if (advert?.shippingDelay == null || advert.shippingDelay?.isEmpty() == true || isUsed) {
                    binding.priceText.visibility = View.GONE
                } else {
                    binding.priceText.text = advert.shippingDelay
                    binding.priceText.visibility = View.VISIBLE
                }

                if (advert?.hasPickupShippingType() == true) {
                    // The pickup location uses the city and falls back to the zip.
                    val formatedPickupLocation = advert.pickupCity ?: advert.pickupZip

                    // Align on footer if there is no other badge
                    if (advert.allowOnlyPickup && shippingCosts == 0.0) {
                        constrainEdges(binding.clickAndCollectText)
                        applyTopMargin(binding.clickAndCollectText, alignTop)
                        binding.clickAndCollectText.text = context.getString(R.string.advert_info_shipping_no_badge_withdraw_location, formatedPickupLocation)
                    } else {
                        // When other shipping options exist, the pickup line goes below
                        // infoBodyText with the extra-small top margin and the plain
                        // withdraw-location text.
                        constrainTo(binding.clickAndCollectText, R.id.infoBodyText)
                        resetTopMargin(binding.clickAndCollectText)
                        binding.clickAndCollectText.text = context.getString(R.string.advert_info_shipping_withdraw_location, formatedPickupLocation)
                    }

                    binding.clickAndCollectText.visibility = View.VISIBLE
                } else {
                    binding.clickAndCollectText.visibility = View.GONE
                }

                // The express line shows for any express shipping type. Its date line needs a date
                // and formats it with a day/month pattern in the default locale.
                if (advert?.hasExpressDeliveryShippingType() == true) {
                    binding.oldPriceText.visibility = View.VISIBLE

                    val date = advert.expressDeliveryDate
                    if (date == null) {
                        binding.deliveryText.visibility = View.GONE
                    } else {
                        val formatedDate = SimpleDateFormat("dd/MM", Locale.getDefault()).format(date)
                        binding.deliveryText.text = context.getString(R.string.advert_info_shipping_delivery_location, formatedDate)
                        binding.deliveryText.visibility = View.VISIBLE
                    }
                } else {
                    binding.oldPriceText.visibility = View.GONE
                    binding.deliveryText.visibility = View.GONE
                }
            }
            else -> {
                binding.footerLayout.visibility = View.GONE

                binding.shippingBadgeIcon.visibility = View.GONE
                binding.clickAndCollectCta.root.visibility = View.GONE
                binding.shippingDetailsText.visibility = View.GONE

                binding.priceText.visibility = View.GONE
                binding.clickAndCollectText.visibility = View.GONE
                binding.oldPriceText.visibility = View.GONE
                binding.deliveryText.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the delivered-by footer text: the string with the delivery icon at its end, all in
     * the delivery text color. The drawable's bounds are set explicitly because a drawable inside
     * a span draws at its bounds, which start empty. When no drawable is found the text is still
     * colored.
     */
    fun buildDeliveryBadge(context: Context): SpannableString {
        val spannableString = SpannableString(context.getString(R.string.advert_info_footer_delivery))
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_delivery_badge)
        if (drawable != null) {
            val iconHeight = context.resources.getDimensionPixelSize(R.dimen.delivery_icon_height)
            drawable.setBounds(0, 0, context.resources.getDimensionPixelSize(R.dimen.delivery_icon_width), iconHeight)
            spannableString.setImageSpanAtEnd(drawable)
        }
        spannableString.setColorRange(ContextCompat.getColor(context, R.color.colorDeliveryText), 0, spannableString.length)
        return spannableString
    }

    /**
     * Gives the same margin as a shown badge, the extra-small padding.
     */
    private fun resetTopMargin(view: View) {
        applyTopMargin(view, alignTopOnFooter = true)
    }

    /**
     * alignTopOnFooter true gives xsmall_padding and false gives small_padding; the params are
     * reassigned so the new margin takes effect.
     */
    private fun applyTopMargin(view: View, alignTopOnFooter: Boolean) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = view.context.resources.getDimensionPixelSize(if (alignTopOnFooter) R.dimen.xsmall_padding else R.dimen.small_padding)
        view.layoutParams = params
    }

    /**
     * Moves a view below toId and drops any bottom anchor that constrainEdges set, so the two
     * helpers can alternate on the same view.
     */
    private fun constrainTo(view: View, toId: Int) {
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        layoutParams.topToBottom = toId
        view.layoutParams = layoutParams
    }

    /**
     * Anchors the view's top below footerText and its bottom to primaryBarrier's bottom;
     * constrainTo removes that bottom anchor again.
     */
    private fun constrainEdges(view: View) {
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomToBottom = R.id.primaryBarrier
        layoutParams.topToBottom = R.id.footerText
        view.layoutParams = layoutParams
    }

    /**
     * Posts a help event on the shared bus, carrying the refurbished key and the advert's quality.
     */
    private fun onRefurbishedHelpClick(advert: Advert, view: View) {
        PMRxBusHelper.postEvent(HelpClickEvent(AdvertQualityInfo("REFURBISHED", advert.quality)))
    }

    /**
     * Formats the monthly amount as a price and places it in the start-text string. It then hands
     * that amount substring to setSizeColorBoldSubstring with the small text size and the emphasis
     * color.
     */
    private fun buildMonthlyPaymentText(monthlyPayment: MonthlyPayment?, context: Context): Spannable {
        val monthlyAmount = NumberUtils.formatPrice(monthlyPayment?.monthlyAmount, true)
        val finalText = context.getString(R.string.advert_info_monthly_payment_start_text, monthlyAmount)
        val spannableMonthlyPaymentText = SpannableString(finalText)
        val textSize = context.resources.getDimensionPixelSize(R.dimen.small_text)
        val textColor = ContextCompat.getColor(context, R.color.colorTextEmphasis)
        spannableMonthlyPaymentText.setSizeColorBoldSubstring(textSize, textColor, monthlyAmount)
        return spannableMonthlyPaymentText
    }

    /**
     * Example: pickPrice(null, 20.0) gives 20.0, pickPrice(15.0, 20.0) gives 15.0, and two nulls
     * give null.
     */
    fun pickPrice(salePrice: Double?, fallbackPrice: Double?): Double? {
        return if (salePrice == null) fallbackPrice else salePrice
    }

    /**
     * Campaign adverts get the campaign label with no amount, and new adverts show their crossed
     * price, not the price argument. Any other advert shows the price argument.
     */
    private fun buildPriceLabel(advert: Advert?, price: Double, context: Context): String {
        return if (advert?.saleCampaign?.type != null) {
            context.getString(R.string.advert_info_price_campaign)
        } else if (advert != null && advert.type == PMAdvertTypeEnum.NEW.type) {
            val textPrice = NumberUtils.formatPrice(advert.saleCrossedPrice, true, false)
            context.getString(R.string.advert_info_price_new, textPrice)
        } else {
            val textPrice = NumberUtils.formatPrice(price, true, false)
            context.getString(R.string.advert_info_price_used, textPrice)
        }
    }

    /**
     * A null flag hides the badge; true and false choose the positive or the negative icon and
     * text pair.
     */
    fun bindStatusBadge(isPositive: Boolean?, binding: AdvertInfoBinding) {
        if (isPositive != null) {
            binding.powerSupply.root.visibility = View.VISIBLE
            val (iconId, textId) = if (isPositive == true) {
                R.drawable.ic_status_positive to R.string.advert_info_status_positive
            } else {
                R.drawable.ic_status_negative to R.string.advert_info_status_negative
            }
            binding.powerSupply.icon.setImageResource(iconId)
            binding.powerSupply.text.setText(textId)
        } else {
            binding.powerSupply.root.visibility = View.GONE
        }
    }

    /**
     * Shows the warranty end date only for long sales with a known end time, given in milliseconds
     * since the epoch as java.util.Date expects. The refurbished wording is chosen by
     * shouldUseRefurbishedLabel.
     */
    fun bindDateLabel(
            isLongSale: Boolean,
            longSaleEndingDate: Long?,
            shouldUseRefurbishedLabel: Boolean,
            binding: AdvertInfoBinding
    ) {
        if (isLongSale && longSaleEndingDate != null) {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val relevantStringResource = if (shouldUseRefurbishedLabel) R.string.advert_info_warranty_date_end_refurbished
            else R.string.advert_info_warranty_date_end
            val formattedDate = dateFormat.format(Date(longSaleEndingDate))
            val warrantyDateLabel = binding.root.context.getString(
                    relevantStringResource, formattedDate)
            val spannableString = SpannableString(warrantyDateLabel)
            // Colors are applied only when the formatted date is found in the resolved string. The
            // background span reaches one character before and after the date. A date at index 10
            // with length 10 gets the text color over 10 to 20 and the background over 9 to 21.
            val dateTextStart = warrantyDateLabel.indexOf(formattedDate)
            if (dateTextStart != -1) {
                val foregroundColorSpan = ForegroundColorSpan(
                        ContextCompat.getColor(
                                binding.root.context, R.color.refurb_label_text_color))
                val backgroundColorSpan = BackgroundColorSpan(
                        ContextCompat.getColor(
                                binding.root.context, R.color.refurb_label_background_color))
                spannableString.setSpan(foregroundColorSpan, dateTextStart, dateTextStart + formattedDate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(backgroundColorSpan, dateTextStart - 1, dateTextStart + formattedDate.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.infoText.setText(spannableString)
            binding.infoText.visibility = View.VISIBLE
        } else {
            binding.infoText.visibility = View.GONE
        }
    }

    /**
     * Three cases, by precedence. With a campaign, the bare formatted price is struck through
     * entirely. For new adverts, the crossed-price string is struck from where the price first
     * appears to the end. Otherwise, the whole current-price-discount string is struck.
     */
    fun buildDiscountText(
            saleCampaignType: SaleCampaignType?, advertType: String?, price: Double?, context: Context)
            : SpannableString {
        val formatedPrice = NumberUtils.formatPrice(price, true, false)
        return if (saleCampaignType != null) {
            SpannableString(formatedPrice).apply {
                setStrikethrough(0, length)
            }
        } else if (advertType == PMAdvertTypeEnum.NEW.type) {
            SpannableString(context.getString(R.string.advert_info_campaign_crossed_price, formatedPrice)).apply {
                setStrikethrough(indexOf(formatedPrice), length)
            }
        } else {
            SpannableString(context.getString(R.string.advert_info_campaign_current_price_discount, formatedPrice)).apply {
                setStrikethrough(0, length)
            }
        }
    }

    /**
     * The conditioning type is compared case-insensitively with the new type, then the refurbished
     * type. A null type fails both comparisons and falls to used. Only new uses the primary color,
     * and the sale-price substring is styled with the regular text size and that color.
     */
    fun buildConditionPrice(rAd: RAd, context: Context): SpannableString {
        val formatedPrice = NumberUtils.formatPrice(rAd.price?.sale, true)

        val conditionLabel: String
        val colorId: Int
        when {
            rAd.conditioning?.type.equals(PMAdvertTypeEnum.NEW.type, ignoreCase = true) -> {
                conditionLabel = PMAdvertTypeEnum.NEW.value
                colorId = R.color.colorPrimary
            }
            rAd.conditioning?.type.equals(PMAdvertTypeEnum.REFURBISHED.type, ignoreCase = true) -> {
                conditionLabel = PMAdvertTypeEnum.REFURBISHED.value
                colorId = R.color.colorSecondary
            }
            else -> {
                conditionLabel = PMAdvertTypeEnum.USED.value
                colorId = R.color.colorSecondary
            }
        }

        val color = ContextCompat.getColor(context, colorId)
        val text = context.getString(R.string.offers_quality_price, formatedPrice, conditionLabel)
        return SpannableString(text).apply {
            setSizeColorBoldSubstring(context.resources.getDimensionPixelSize(R.dimen.regular_text), color, formatedPrice)
        }
    }

    /**
     * A null advert or campaign gives null, and bindPriceSection then hides the label line.
     */
    fun getCampaignLabelResId(advert: Advert?): Int? {
        return getCampaignLabelResIdForType(advert?.saleCampaign?.type)
    }

    /**
     * SALES maps to the larger sale label, SPECIAL_OFFER and PROMO share the plain one, and any
     * other or null type has no label.
     */
    fun getCampaignLabelResIdForType(saleCampaignType: SaleCampaignType?): Int? {
        return when (saleCampaignType) {
            SaleCampaignType.SALES -> R.string.advert_info_sale_bigger
            SaleCampaignType.SPECIAL_OFFER,
            SaleCampaignType.PROMO -> R.string.advert_info_sale
            else -> null
        }
    }

    /**
     * A case-sensitive substring test; a null comment gives false.
     */
    fun hasLivreMention(comment: String?): Boolean {
        return comment != null && comment.contains("Livre")
    }
}
