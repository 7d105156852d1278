package com.belnolin.buyerapp.feature.product.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belnolin.buyerapp.R

/**
 * The sections of a product page that open on a click, with their title and icon.
 */
enum class SectionEnum(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    ECONOMIC_OPERATOR(R.string.product_details_section_economic_operator, R.drawable.ic_info),
    SPECIAL_OFFERS_NOTICE(R.string.product_details_section_special_offers_notice, R.drawable.ic_information)
}
