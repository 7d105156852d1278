/*
 * Shows one variant row with its image, title, checkbox, best new and used prices, and a label for
 * other sellers. A variant counts as available when at least one price is above zero. Availability
 * enables or greys out the row and picks its background. The holder keeps whether the bound
 * variant has a product id, and the static click handler reads this to decide whether a tap
 * selects the row. A tap that selects the row posts its adapter position on the RxBus helper.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemMetaVariantBinding
import com.belnolin.buyerapp.extension.setSizeColorBoldSubstring
import com.belnolin.buyerapp.feature.product.model.MetaVariant
import com.belnolin.buyerapp.feature.product.view.event.MetaVariantClickEvent
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class MetaVariantViewHolder(private val binding: ItemMetaVariantBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Stored at bind time because the click handler runs later and sees only the holder, not the
     * item.
     */
    private var hasProductId: Boolean = true

    init {
        itemView.setOnClickListener { onItemClicked(this, it) }
    }

    fun bind(item: MetaVariant) {
        hasProductId = item.productId != null

        // A null or blank URL hides the image. Anything else is passed through ImageUtils.buildUrl
        // before Glide loads it.
        item.imageUrl.takeUnless { it.isNullOrBlank() }?.let {
            binding.metaVariantImage.visibility = View.VISIBLE
            Glide.with(itemView.context)
                .load(ImageUtils.buildUrl(it))
                .listener(CustomRequestListener(binding.metaVariantImage))
                .into(binding.metaVariantImage)
        } ?: binding.metaVariantImage.setVisibility(View.GONE)

        binding.metaVariantCheckBox.isChecked = item.isSelected
        binding.metaVariantTitle.text = item.title
        bindPrice(item.newBestPrice, R.string.new_product_listing_price, R.color.red, binding.metaVariantNewPrice)
        bindPrice(item.usedBestPrice, R.string.used_product_listing_price, R.color.veryDarkYellow, binding.metaVariantUsedPrice)

        // Null prices count as 0. For example, a null new price and a used price of 12.5 make the
        // variant available.
        val isVariantAvailable = (item.newBestPrice ?: 0.0) > 0 || (item.usedBestPrice ?: 0.0) > 0

        binding.metaVariantCheckBox.isEnabled = isVariantAvailable
        binding.metaVariantTitle.isEnabled = isVariantAvailable
        binding.metaVariantOtherSeller.isEnabled = isVariantAvailable
        // A disabled row shows its image at about a quarter of full opacity.
        binding.metaVariantImage.imageAlpha = if (isVariantAvailable) 255 else 63
        binding.metaVariantContainer.background = ContextCompat.getDrawable(
            itemView.context, when {
                // Availability is checked first, so an unavailable variant gets the disabled
                // background even when it is selected.
                !isVariantAvailable -> R.drawable.bg_meta_variant_item_disabled
                item.isSelected -> R.drawable.bg_meta_variant_item_checked
                else -> R.drawable.bg_unchecked_meta_variant_item_clickable
            }
        )
        binding.metaVariantOtherSeller.visibility = if (item.displayOtherSellerLabel) View.VISIBLE else View.GONE
    }

    /**
     * Hides the text when the price is null, zero or negative. Otherwise it fills the label
     * resource with the formatted price and draws that price part at 20sp in the given color and
     * in bold.
     */
    private fun bindPrice(price: Double?, labelResId: Int, colorId: Int, textView: TextView) {
        if ((price ?: 0.0) > 0) {
            textView.visibility = View.VISIBLE
            val formattedPrice = NumberUtils.formatPrice(price, true)
            val spannable = SpannableString(
                itemView.context.getString(
                    labelResId,
                    formattedPrice
                )
            )
            spannable.setSizeColorBoldSubstring(
                itemView.resources.getDimensionPixelSize(R.dimen.text_size_20sp),
                ContextCompat.getColor(itemView.context, colorId),
                formattedPrice
            )
            textView.text = spannable
        } else {
            textView.visibility = View.GONE
        }
    }

    companion object {
        private fun onItemClicked(holder: MetaVariantViewHolder, view: View) {
            holder.run {
                // Taps on an already checked row, or on a variant with no product id, do nothing.
                // The checkbox is checked here right away, before any receiver handles the event.
                if (!binding.metaVariantCheckBox.isChecked && hasProductId) {
                    binding.metaVariantCheckBox.isChecked = true
                    PMRxBusHelper.postEvent(MetaVariantClickEvent(bindingAdapterPosition))
                }
            }
        }
    }
}
