/*
 * Renders one row of an ongoing-sales list: a status badge, a price line, one to three product
 * thumbnails with an overflow count, and the authorization date and buyer login. bind stores the
 * parcel and the status in two fields, then each bind step reads them back through visibleItems,
 * so the counts, images and prices all work on the same item set. That set drops refused items
 * unless the sale is NEW. The click listener set in init reads the same fields when a click
 * happens, so it always acts on whatever row was bound last.
 */
package com.belnolin.buyerapp.feature.sales.ongoingsales.view.holder

import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemOnGoingProductBinding
import com.belnolin.buyerapp.extension.buildPriceSpannable
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.OnGoingSalesParcel
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.event.OnGoingSalesItemClickEvent
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.event.OnGoingSalesItemToConfirmClickEvent
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.SalesManagementUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds no adapter reference; clicks leave the row only as events posted on PMRxBusHelper, with
 * the clicked parcel attached.
 */
class OnGoingSaleViewHolder(
    private val binding: ItemOnGoingProductBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until the first bind; every reader goes through safe calls, so a click or a bind
     * step before then does nothing.
     */
    private var salesParcel: SalesManagementParcel? = null
    /**
     * Drives three things at once: which badge is drawn, which event a click posts, and whether
     * refused items are filtered out of visibleItems.
     */
    private var saleStatus: SaleStatusEnum? = null

    init {
        // Registered once per holder rather than per bind, and it reads salesParcel and saleStatus
        // only at click time, so a recycled holder routes clicks to its current parcel without
        // re-registering.
        itemView.setOnClickListener {
            salesParcel?.let { parcel ->
                when (saleStatus) {
                    // A NEW sale posts the to-confirm event; ON_GOING and CLAIM post the plain
                    // item event; any other status, or a null one, posts nothing.
                    SaleStatusEnum.NEW ->
                        PMRxBusHelper.postEvent(OnGoingSalesItemToConfirmClickEvent(parcel))
                    SaleStatusEnum.ON_GOING, SaleStatusEnum.CLAIM ->
                        PMRxBusHelper.postEvent(OnGoingSalesItemClickEvent(parcel))
                    else -> { /* no-op */ }
                }
            }
        }
    }

    /**
     * Each handled status sets the same five properties: icon, icon tint, label, label color and
     * background tint. Any other status leaves all five views as they already were.
     */
    private fun updateStatusBadge() {
        val statusLayout = binding.statusLayout

        when (saleStatus) {
            SaleStatusEnum.NEW -> {
                statusLayout.activeInventoriesOtherSellerImage.setImageResource(R.drawable.pm_background_dot)
                ImageViewCompat.setImageTintList(
                    statusLayout.activeInventoriesOtherSellerImage,
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.pm_yellow))
                )
                statusLayout.activeInventoriesStatusOther.text = itemView.context.getString(R.string.sales_management_status_new)
                statusLayout.activeInventoriesStatusOther.setTextColor(ContextCompat.getColor(itemView.context, R.color.pm_yellow_dark))
                statusLayout.root.setBackgroundTintRes(R.color.pm_yellow_alpha20)
            }
            SaleStatusEnum.ON_GOING -> {
                // ON_GOING and CLAIM share the dispatch icon and differ only in tint, label and
                // background colors.
                statusLayout.activeInventoriesOtherSellerImage.setImageResource(R.drawable.pm_icon_dispatch_gray)
                ImageViewCompat.setImageTintList(
                    statusLayout.activeInventoriesOtherSellerImage,
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.pm_blue))
                )
                statusLayout.activeInventoriesStatusOther.text = itemView.context.getString(R.string.sales_management_status_ongoing)
                statusLayout.activeInventoriesStatusOther.setTextColor(ContextCompat.getColor(itemView.context, R.color.pm_blue_to_right))
                statusLayout.root.setBackgroundTintRes(R.color.pm_blue_alpha20)
            }
            SaleStatusEnum.CLAIM -> {
                statusLayout.activeInventoriesOtherSellerImage.setImageResource(R.drawable.pm_icon_dispatch_gray)
                ImageViewCompat.setImageTintList(
                    statusLayout.activeInventoriesOtherSellerImage,
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.pm_red))
                )
                statusLayout.activeInventoriesStatusOther.text = itemView.context.getString(R.string.sales_management_status_claimed)
                statusLayout.activeInventoriesStatusOther.setTextColor(ContextCompat.getColor(itemView.context, R.color.pm_red_to_right))
                statusLayout.root.setBackgroundTintRes(R.color.pm_red_alpha20)
            }
            else -> {}
        }
    }

    /**
     * Reads salesParcel directly rather than visibleItems, so the date and buyer do not depend on
     * the status filter.
     */
    private fun bindDateAndBuyer() {
        // A missing authorizationDate falls back to 0L, which DateFormat formats as the epoch
        // instant in the default time zone rather than failing.
        val dateString = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            .format(salesParcel?.authorizationDate ?: 0L)
        binding.activeInventoriesProductBuynowText.text = itemView.context.getString(R.string.on_going_sales_detail_text, dateString)
        binding.activeInventoriesProductTitle.text = itemView.context.getString(
            R.string.on_going_sales_product_title,
            salesParcel?.buyer?.login
        )
    }

    /**
     * Picks one of three layouts from the visible item count. Branches: 0 or 1 items give one
     * large image, 2 items give a left and right pair, and 3 or more give a three-image grid with
     * an optional count label.
     */
    private fun bindImages() {
        // The corner radius is resolved to pixels once and reused for every
        // GranularRoundedCorners, whose arguments run top-left, top-right, bottom-right,
        // bottom-left.
        val cornerSizePx = itemView.resources.getDimensionPixelSize(R.dimen.radius_16).toFloat()

        when (itemCount()) {
            // With zero items firstOrNull is null, so the URL check fails and the placeholder is
            // shown.
            0, 1 -> {
                binding.activeInventoriesProductImage.visibility = View.VISIBLE
                binding.activeInventoriesProductBuynow.visibility = View.GONE
                // For each slot, a null or blank URL takes the placeholder branch.
                if (visibleItems()?.firstOrNull()?.productImageUrl.isNullOrBlank().not()) {
                    Glide.with(itemView.context)
                        .load(ImageUtils.getLargeImageUrlFromSmallImageUrl(visibleItems()?.firstOrNull()?.productImageUrl))
                        .listener(CustomRequestListener(binding.activeInventoriesProductImage))
                        .transform(
                            FitCenter(),
                            GranularRoundedCorners(
                                cornerSizePx,
                                cornerSizePx,
                                cornerSizePx,
                                cornerSizePx
                            )
                        )
                        .into(binding.activeInventoriesProductImage)
                } else {
                    // Clearing first cancels any Glide request still pending on this view from a
                    // previous row, so a late load cannot replace the placeholder.
                    Glide.with(itemView.context).clear(binding.activeInventoriesProductImage)
                    // CENTER_INSIDE keeps the placeholder drawable at its own size inside the view
                    // instead of scaling it.
                    binding.activeInventoriesProductImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    binding.activeInventoriesProductImage.setImageResource(R.drawable.pm_no_image)
                }
            }
            // The first visible item goes to the gift view with its left corners rounded, and the
            // last goes to productImage with its right corners rounded, so the two read as one
            // rounded block.
            2 -> {
                // INVISIBLE keeps activeInventoriesProductImage's space in the layout while the split images are
                // shown.
                binding.activeInventoriesProductImage.visibility = View.INVISIBLE
                binding.activeInventoriesProductBuynow.visibility = View.VISIBLE
                binding.productImage.visibility = View.VISIBLE
                // The third grid slot and the quantity label are hidden because exactly two images
                // are shown.
                binding.activeInventoriesProductBuynowImage.visibility = View.GONE
                binding.activeInventoriesProductArrow.visibility = View.GONE
                binding.activeInventoriesProductQuantity.visibility = View.GONE

                if (visibleItems()?.firstOrNull()?.productImageUrl.isNullOrBlank().not())
                    Glide.with(itemView.context)
                        .load(ImageUtils.getLargeImageUrlFromSmallImageUrl(visibleItems()?.firstOrNull()?.productImageUrl))
                        .listener(CustomRequestListener(binding.activeInventoriesProductImageGift))
                        .transform(
                            CenterCrop(),
                            GranularRoundedCorners(
                                cornerSizePx,
                                0f, 0f, cornerSizePx
                            )
                        )
                        .into(binding.activeInventoriesProductImageGift)
                else {
                    Glide.with(itemView.context).clear(binding.activeInventoriesProductImageGift)
                    binding.activeInventoriesProductImageGift.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    binding.activeInventoriesProductImageGift.setImageResource(R.drawable.pm_no_image)
                }

                if (visibleItems()?.lastOrNull()?.productImageUrl.isNullOrBlank().not())
                    Glide.with(itemView.context)
                        .load(ImageUtils.getLargeImageUrlFromSmallImageUrl(visibleItems()?.lastOrNull()?.productImageUrl))
                        .listener(CustomRequestListener(binding.productImage))
                        .transform(
                            CenterCrop(),
                            GranularRoundedCorners(
                                0f,
                                cornerSizePx, cornerSizePx, 0f
                            )
                        )
                        .into(binding.productImage)
                else {
                    Glide.with(itemView.context).clear(binding.productImage)
                    binding.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    binding.productImage.setImageResource(R.drawable.pm_no_image)
                }
            }
            else -> {
                // Three or more items reuse the gift view and add
                // activeInventoriesProductBuynowImage and activeInventoriesProductArrow as the
                // second and third grid cells.
                binding.activeInventoriesProductImage.visibility = View.INVISIBLE
                binding.activeInventoriesProductBuynow.visibility = View.VISIBLE
                binding.productImage.visibility = View.GONE
                binding.activeInventoriesProductBuynowImage.visibility = View.VISIBLE
                binding.activeInventoriesProductArrow.visibility = View.VISIBLE

                // Each pair links a slot to its corners: the gift view on the left edge, the
                // second cell top-right and the third cell bottom-right. forEachIndexed uses the
                // same index into visibleItems, and get(index) stays in range because this branch
                // needs at least three items.
                listOf(
                    binding.activeInventoriesProductImageGift to GranularRoundedCorners(
                        cornerSizePx,
                        0f,
                        0f, cornerSizePx
                    ),
                    binding.activeInventoriesProductBuynowImage to GranularRoundedCorners(
                        0f, cornerSizePx, 0f, 0f
                    ),
                    binding.activeInventoriesProductArrow to GranularRoundedCorners(
                        0f, 0f, cornerSizePx, 0f
                    )
                ).forEachIndexed { index, (imageView, transformation) ->
                    if (visibleItems()?.get(index)?.productImageUrl.isNullOrBlank().not()) {
                        Glide.with(itemView.context)
                            .load(
                                ImageUtils.getLargeImageUrlFromSmallImageUrl(
                                    visibleItems()?.get(index)?.productImageUrl
                                )
                            )
                            .listener(CustomRequestListener(imageView))
                            .transform(CenterCrop(), transformation)
                            .into(imageView)
                    } else {
                        Glide.with(itemView.context).clear(imageView)
                        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        imageView.setImageResource(R.drawable.pm_no_image)
                    }
                }
                // The label appears only past three items and is passed itemCount() - 2; for
                // example, five visible items pass 3 to the string, while exactly three hide the
                // label.
                if (itemCount() > 3) {
                    binding.activeInventoriesProductQuantity.visibility = View.VISIBLE
                    binding.activeInventoriesProductQuantity.text = itemView.context.getString(
                        R.string.on_going_sales_quantity_text,
                        itemCount() - 2
                    )
                } else {
                    binding.activeInventoriesProductQuantity.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Chooses between a count-plus-total layout for several items and a headline-plus-price layout
     * for one.
     */
    private fun bindPrice() {
        // Refused items only count towards the total once the sale is no longer new
        val totalPrice = salesParcel?.items
            ?.filter {
                // This is the same rule visibleItems applies, so the total covers exactly the
                // items that are counted and shown.
                saleStatus == SaleStatusEnum.NEW || SalesManagementUtils.isRefused(it.stateTitle).not()
            }
            ?.sumOf { it.salePrice ?: 0.0 }
        // A null parcel or null item list gives a null total and so an empty priceText; an empty
        // list still sums to 0.0 and is formatted.
        val priceText =
            totalPrice?.let { NumberUtils.formatPrice(it, true) }.orEmpty()
        // Several items show a count label, and the bold total moves to activeInventoriesProductDate.
        if (itemCount() > 1) {
            // The count passed to the string is the visible count, matching the number of images
            // bindImages lays out.
            binding.activeInventoriesPrice.text = itemView.context.getString(
                R.string.on_going_sales_price_text,
                itemCount()
            )
            binding.activeInventoriesProductDate.text = SpannableString(priceText).also {
                it.setBold(0, priceText.length)
            }
        } else {
            // The single-item branch also covers zero visible items, where firstOrNull is null and
            // the headline is cleared.
            binding.activeInventoriesPrice.text = visibleItems()?.firstOrNull()?.headline
            // Both prices being null also counts as equal and takes this branch.
            if (visibleItems()?.firstOrNull()?.salePrice == visibleItems()?.firstOrNull()?.originalPrice) {
                var status = ""
                visibleItems()?.firstOrNull()?.advertQualityCode?.let {
                    // The leading space is added only when there is a price to separate from. With
                    // no advertQualityCode, status stays empty and the line ends in " •".
                    status = (if (priceText.isNotBlank()) " " else "") + AdvertUtils.describeQuality(
                        itemView.resources,
                        it,
                        visibleItems()?.firstOrNull()?.refurbished == true,
                        ':'
                    ).orEmpty()
                }
                // The bold length priceText.length + 2 covers the price plus " •". For example, a
                // 7-character price bolds characters 0 to 9.
                binding.activeInventoriesProductDate.text = SpannableString(priceText + " •" + status).also {
                    if (priceText.isNotBlank())
                        it.setBold(0, priceText.length + 2)
                }
            } else {
                // The quality status is built exactly as in the equal-price branch above.
                var status = ""
                visibleItems()?.firstOrNull()?.advertQualityCode?.let {
                    status = (if (priceText.isNotBlank()) " " else "") + AdvertUtils.describeQuality(
                        itemView.resources,
                        it,
                        visibleItems()?.firstOrNull()?.refurbished == true,
                        ':'
                    ).orEmpty()
                }
                val originalPrice = visibleItems()?.firstOrNull()?.originalPrice
                val salePrice = visibleItems()?.firstOrNull()?.salePrice
                // A distinct, non-null originalPrice goes to buildPriceSpannable together with
                // salePrice. If salePrice is null there, the price part is empty. If originalPrice
                // is null, salePrice alone is formatted.
                val realPrice = if (salePrice != originalPrice && originalPrice != null) {
                    if (salePrice != null)
                        originalPrice.buildPriceSpannable(itemView.context, salePrice, ImageSpan.ALIGN_BASELINE)
                    else SpannableString("")
                } else {
                    SpannableString(NumberUtils.formatPrice(salePrice, true))
                }
                val statusText = SpannableString(" •" + status)
                // Bold covers the price plus one character, measured on the formatted total, within realPrice.
                if (priceText.isNotBlank())
                    // The end is measured on priceText but applied to realPrice, so minOf keeps it
                    // within realPrice; for example, an empty realPrice gets the range 0 to 0.
                    realPrice.setBold(0, minOf(priceText.length + 1, realPrice.length))
                // TextUtils.concat keeps the spans of both parts, so the bold on realPrice
                // survives joining with the status text.
                binding.activeInventoriesProductDate.text = TextUtils.concat(realPrice, statusText)
            }
        }
    }

    /**
     * Filters the items again on every call rather than caching. It returns null when the parcel
     * or its items are null.
     */
    private fun visibleItems() =
        if (saleStatus != SaleStatusEnum.NEW) {
            salesParcel?.items?.filterNot {
                SalesManagementUtils.isRefused(it.stateTitle)
            }
        } else {
            salesParcel?.items
        }

    /**
     * A null list counts as 0, which bindImages treats like a single item shown as the
     * placeholder.
     */
    private fun itemCount() = visibleItems()?.size ?: 0

    /**
     * Both fields must be set before any step runs, because every step reads them. The four steps
     * only read those fields and write separate views, so their relative order does not change the
     * result.
     */
    fun bind(pair: Pair<OnGoingSalesParcel, SaleStatusEnum>) {
        salesParcel = pair.first.salesManagementParcel
        saleStatus = pair.second

        updateStatusBadge()
        bindPrice()
        bindImages()
        bindDateAndBuyer()
    }

}
