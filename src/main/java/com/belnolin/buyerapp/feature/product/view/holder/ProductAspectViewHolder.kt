/*
 * Shows a product quality row and, when tapped, posts AspectSelectorClickEvent carrying the
 * ordinal from the last bind. bind picks one of two styles. With a quality ordinal, it uses wider
 * padding, larger and darker value text, and a visible label naming the quality. Without one, it
 * uses compact padding, smaller grey text, and a hidden label, and it clears the stored ordinal so
 * a tap posts null.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsProductAspectBinding
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.product.model.AspectData
import com.belnolin.buyerapp.feature.product.view.event.AspectSelectorClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class ProductAspectViewHolder(private val binding: ItemProductDetailsProductAspectBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Shared between bind and onClick; it must be reset on every bind because the holder is
     * reused.
     */
    private var qualityOrdinal: Int? = null

    init {
        itemView.setOnClickListener(::onClick)
    }

    private fun onClick(view: View) {
        PMRxBusHelper.postEvent(AspectSelectorClickEvent(qualityOrdinal))
    }

    fun bind(data: AspectData?) = itemView.run {
        data?.qualityOrdinal?.let { ordinal ->
            qualityOrdinal = ordinal
            binding.aspectContainer.setPadding(0, resources.getDimensionPixelSize(R.dimen.spacing_m), 0, resources.getDimensionPixelSize(R.dimen.spacing_m))
            binding.value.run {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_m_bold))
                setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_900))
            }
            // The ordinal is used directly as an index into PMAdvertQualityEnum.entries, so it
            // must lie within that list's range or the lookup throws.
            PMAdvertQualityEnum.entries[ordinal].let { quality ->
                binding.label.run {
                    // LIKE_NEW is shown as the refurbished string when the data is marked
                    // refurbished; every other case shows the quality's own text.
                    text = if (quality == PMAdvertQualityEnum.LIKE_NEW && data.isRefurbished)
                        itemView.context.getString(R.string.refurbished) else quality.quality
                    isVisible = true
                }
            }
        } ?: run {
            // Cleared so a recycled holder does not post the ordinal of a previously bound row.
            qualityOrdinal = null
            binding.aspectContainer.setPadding(0, resources.getDimensionPixelSize(R.dimen.spacing_xs), 0, resources.getDimensionPixelSize(R.dimen.spacing_xs))
            binding.value.run {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_s_bold))
                setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_600))
            }
            binding.label.isGone = true
        }
    }
}
