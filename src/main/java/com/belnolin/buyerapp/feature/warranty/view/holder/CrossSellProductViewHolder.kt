/*
 * Renders one cross-sell product card in a flexbox list and reports taps on the card and on its
 * cart button as bus events. bind stores the product, sizes the card, and then fills the image,
 * cart button state, shipping cost, price and discount. The click listeners set in init read that
 * stored product, so bind must run before any click. A cart tap posts the current selection, shows
 * a loader and disables both clickable views until toggleSelection calls updateViewState, which
 * turns clicks back on and shows the check or add icon according to the selected flag.
 */
package com.belnolin.buyerapp.feature.warranty.view.holder

import android.graphics.drawable.TransitionDrawable
import android.text.SpannableString
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemCrossSellProductBinding
import com.belnolin.buyerapp.extension.applyStrikeThrough
import com.belnolin.buyerapp.extension.setSizeColorBoldSubstring
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.warranty.view.event.CrossSellClickOnCartEvent
import com.belnolin.buyerapp.feature.warranty.view.event.ProductCrossSellClickEvent
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSell
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class CrossSellProductViewHolder(private val binding: ItemCrossSellProductBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by bind. The click listeners and bindPriceDiscount read it, so calling them before bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var product: ProductCrossSell
    /**
     * The card's cart state, changed only by toggleSelection; bind does not reset it from its
     * isSelected argument.
     */
    private var selected: Boolean = false

    init {
        itemView.setOnClickListener {
            PMRxBusHelper.postEvent(ProductCrossSellClickEvent(product))
        }
        binding.crossSellCartButton.setOnClickListener {
            // Posts the selection as it stood before this tap, because this handler never flips
            // selected itself.
            PMRxBusHelper.postEvent(
                CrossSellClickOnCartEvent(
                    product,
                    selected,
                    bindingAdapterPosition
                )
            )
            // Show the loader while the cart request is pending
            binding.crossSellCartIcon.isInvisible = true
            binding.crossSellCheckIcon.isInvisible = true
            binding.crossSellLoader.isVisible = true
            with(binding) {
                // When the card is selected, the button background runs its transition backward;
                // updateViewState starts it forward again if the card is still selected
                // afterwards.
                if (selected) {
                    (crossSellCartButton.background as? TransitionDrawable)?.reverseTransition(
                        CART_BTN_TRANSITION_DURATION
                    )
                }
                // Both views stay unclickable until updateViewState runs, so a second tap cannot
                // post another event while the first one is pending.
                crossSellCartButton.isClickable = false
                itemView.isClickable = false
            }
        }
    }

    companion object {
        /**
         * Duration in milliseconds, used for both the forward and the reverse cart button
         * background transition.
         */
        private const val CART_BTN_TRANSITION_DURATION = 500
    }

    /**
     * The struck-through old price and the percent badge are shown only when both values are
     * non-null. If either is null, both views are hidden, so a recycled card never keeps the
     * previous product's discount.
     */
    private fun bindPriceDiscount() {
        with(binding) {
            val discountPrice = product.saleCrossedPrice
            val percentDiscount = product.salePercentDiscount
            if (discountPrice != null && percentDiscount != null) {
                crossSellCrossedPrice.isVisible = true
                crossSellDiscount.isVisible = true
                crossSellCrossedPrice.text = NumberUtils.formatPrice(discountPrice, true)
                crossSellCrossedPrice.applyStrikeThrough()
                crossSellDiscount.text =
                    itemView.context.getString(R.string.advert_discount_badge_line, percentDiscount)
            } else {
                crossSellCrossedPrice.isVisible = false
                crossSellDiscount.isVisible = false
            }
        }
    }

    private fun bindImage(item: ProductCrossSell) {
        val imageUrl = item.imageUrl
        // For a null or empty URL, any pending Glide load on the view is cleared before the
        // placeholder icon is set, so a recycled card cannot receive the previous product's image
        // later.
        if (!imageUrl.isNullOrEmpty()) {
            binding.crossSellImage.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(itemView.context)
                .load(ImageUtils.buildUrl(item.imageUrl))
                .listener(CustomRequestListener(binding.crossSellImage))
                .into(binding.crossSellImage)
        } else {
            Glide.with(itemView.context).clear(binding.crossSellImage)
            binding.crossSellImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.crossSellImage.setImageResource(R.drawable.ic_picture)
        }
    }

    private fun bindPrice(item: ProductCrossSell) {
        // NEW adverts get a gray price and every other type gets red; the same color is used for
        // the whole text and for the price span.
        val priceColor = if (item.advertType == PMAdvertTypeEnum.NEW.type) {
            R.color.pm_gray
        } else {
            R.color.pm_red
        }
        binding.crossSellPrice.setTextColor(ContextCompat.getColor(itemView.context, priceColor))
        //Price
        val formattedPrice = NumberUtils.formatPrice(item.salePrice, true)
        // The advert label comes from the first enum entry whose type equals advertType, and it
        // falls back to an empty label when no entry matches.
        val priceText = SpannableString(
            itemView.context.getString(
                R.string.product_cross_sell_price,
                formattedPrice,
                PMAdvertTypeEnum.values().firstOrNull { it.type == item.advertType }?.value ?: ""
            )
        )
        // Applies the sub font size and the chosen color to the formatted price substring only.
        priceText.setSizeColorBoldSubstring(
            sizePx = itemView.resources.getDimensionPixelSize(R.dimen.font_size_sub),
            color = ContextCompat.getColor(itemView.context, priceColor),
            formattedPrice
        )
        binding.crossSellPrice.text = priceText
    }

    private fun bindShippingCost(item: ProductCrossSell) {
        // A null cost counts as 0.0, so a missing cost and a zero cost both show the free text; a
        // cost such as 4.5 is formatted into the delivery cost string.
        binding.crossSellShippingCost.text = if ((item.shippingCost ?: 0.0) == 0.0) {
            itemView.context.getString(R.string.cost_free)
        } else {
            itemView.context.getString(
                R.string.delivery_cost,
                NumberUtils.formatPrice(item.shippingCost, true)
            )
        }
    }

    // Shows the check icon when the product is in the cart, the add icon otherwise
    private fun updateViewState() {
        // Turns back on the clicks disabled by the cart button handler and hides the loader in
        // both branches.
        with(binding) {
            crossSellCartButton.isClickable = true
            itemView.isClickable = true
            // When selected, the background transition runs forward, which undoes the reverse
            // started by the cart tap.
            if (selected) {
                crossSellCartIcon.isInvisible = true
                crossSellCheckIcon.isVisible = true
                crossSellLoader.isInvisible = true
                (crossSellCartButton.background as? TransitionDrawable)?.startTransition(
                    CART_BTN_TRANSITION_DURATION
                )
                crossSellCartButton.contentDescription =
                    itemView.context.getString(R.string.acs_removed_from_cart)
            } else {
                crossSellCartIcon.isVisible = true
                crossSellCheckIcon.isInvisible = true
                crossSellLoader.isInvisible = true
                crossSellCartButton.contentDescription =
                    itemView.context.getString(R.string.acs_add_to_cart)
            }
        }
    }

    /**
     * Selected cards may grow into free row space (flexGrow 1), and unselected ones shrink at
     * 0.85. Only the first and last positions get the base spacing as an outer margin.
     */
    private fun updateLayoutParams(isSelected: Boolean) {
        val marginDimen = itemView.resources.getDimensionPixelSize(R.dimen.spacing_base)
        val position: Int = absoluteAdapterPosition
        (itemView.layoutParams as? FlexboxLayoutManager.LayoutParams)?.apply {
            flexGrow = if (isSelected) 1F else 0F
            flexShrink = if (!isSelected) 0.85F else 1F
            marginStart = if (position == 0) marginDimen else 0
            // For example, with 3 items, position 2 gives itemCount 3 == 2 + 1, so only that card
            // gets marginEnd. A null bindingAdapter fails the comparison and sets marginEnd to 0.
            marginEnd = if (bindingAdapter?.itemCount == position + 1) marginDimen else 0
        }
    }

    /**
     * product must be assigned before bindPriceDiscount reads it. isSelected only drives the
     * layout params, while the icons follow the holder's own selected flag.
     */
    fun bind(item: ProductCrossSell, isSelected: Boolean) {
        product = item
        binding.crossSellTitle.text = item.title
        updateLayoutParams(isSelected)
        bindImage(item)
        updateViewState()
        bindShippingCost(item)
        bindPrice(item)
        bindPriceDiscount()
    }

    /**
     * With animate false, selected stays unchanged and the view is only refreshed, which still
     * turns clicks back on and clears the loader after a cart tap. With animate true, the flag
     * flips first.
     */
    fun toggleSelection(animate: Boolean) {
        if (animate) {
            selected = !selected
        }
        updateViewState()
    }
}
