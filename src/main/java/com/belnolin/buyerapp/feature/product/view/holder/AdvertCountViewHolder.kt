/*
 * Builds the one-line advert summary shown in a product details list row. bind takes the count and
 * a type-specific suffix from AdvertCountData according to advertType. It formats the count
 * through NumberUtils and quantity plurals, then chooses one of three result strings depending on
 * whether sellerLogin is set. getQuality supplies the refurbished branch with a lowercased quality
 * label, or null when the quality can't be resolved.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import androidx.recyclerview.widget.RecyclerView

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsAdvertsCountBinding
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.product.model.AdvertCountData
import com.belnolin.buyerapp.util.NumberUtils

import java.util.Locale

class AdvertCountViewHolder(private val binding: ItemProductDetailsAdvertsCountBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Maps the quality number to a PMAdvertQualityEnum by ordinal position, so 0 gives the first
     * declared constant; an out-of-range number also throws inside the try and yields null, so the
     * caller must handle null.
     */
    private fun getQuality(quality: Int?): String? {
        try {
            // A missing quality indexes -1 and ends in the catch below
            val advertQuality: PMAdvertQualityEnum = PMAdvertQualityEnum.values()[quality ?: -1]
            val refurbishedQuality: String =
                if (advertQuality == PMAdvertQualityEnum.LIKE_NEW) itemView.context.getString(R.string.ms_product_details_adverts_quality_like_new) else advertQuality.quality
            // Locale.ROOT keeps the lowercasing independent of the device language.
            return refurbishedQuality.lowercase(Locale.ROOT)
        } catch (e: Exception) {
            return null
        }
    }

    fun bind(advertCountData: AdvertCountData) {
        val advertCount: Int
        val optionalText: String?

        when (advertCountData.advertType) {
            "REFURBISHED" -> {
                val refurbishedQuality = getQuality(advertCountData.advertQuality)
                advertCount = advertCountData.refurbishedAdvertCount
                // With a seller login the generic suffix is used, even when a quality is known.
                optionalText = if (refurbishedQuality == null || advertCountData.sellerLogin != null)
                    itemView.context.getString(R.string.ms_product_details_adverts_optional_text)
                else
                    itemView.context.getString(R.string.ms_product_details_adverts_refurbished_quality_optional_text, refurbishedQuality)
            }
            "USED" -> {
                advertCount = advertCountData.usedAdvertCount
                optionalText = itemView.context.getString(R.string.ms_product_details_adverts_used_optional_text)
            }
            "NEW" -> {
                advertCount = advertCountData.newAdvertCount
                optionalText = itemView.context.getString(R.string.ms_product_details_adverts_new_optional_text)
            }
            else -> {
                // Any type other than the three above, including an unexpected value, counts all
                // adverts.
                advertCount = advertCountData.allAdvertCount
                // For a seller listing no suffix is shown; otherwise the suffix is a plural chosen
                // by allAdvertCount.
                optionalText = if (advertCountData.sellerLogin != null)
                    null
                else
                    itemView.resources.getQuantityString(R.plurals.ms_product_details_adverts_optional_text, advertCountData.allAdvertCount)
            }
        }

        // The count is formatted first and, for a seller listing, wrapped in the dropship plural;
        // the all-filter plural below wraps the result again.
        val formattedAdvertCount = NumberUtils.formatNumber(advertCount).let {
            if (advertCountData.sellerLogin != null)
                itemView.resources.getQuantityString(R.plurals.ms_product_details_adverts_all_filter_text_with_dropship, advertCount, it) ?: it
            else
                it
        }

        val advertResultText = itemView.resources.getQuantityString(R.plurals.ms_product_details_adverts_all_filter_text, advertCount, formattedAdvertCount)

        // Example: advertType USED, usedAdvertCount 3, no sellerLogin gives a formatted 3, placed
        // in the all-filter plural for quantity 3, then joined with the used suffix by the generic
        // result string. With a sellerLogin, the dropship strings also carry the login, and they
        // carry the type suffix only when there is one.
        binding.advertCountText.text = if (advertCountData.sellerLogin != null) {
            if (optionalText != null)
                itemView.context.getString(R.string.ms_product_details_adverts_dropship_advert_result_text_with_type, advertResultText, advertCountData.sellerLogin, optionalText)
            else
                itemView.context.getString(R.string.ms_product_details_adverts_dropship_advert_result_text, advertResultText, advertCountData.sellerLogin)
        } else {
            itemView.context.getString(R.string.ms_product_details_adverts_advert_result_text, advertResultText, optionalText)
        }

    }
}
