package com.belnolin.buyerapp.feature.buyerpreferences.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One row of the buyer preferences. Each text is given either as a string or as a resource.
 */
data class BuyerPreference(
    val mainText: String? = null,
    @StringRes val mainTextRes: Int? = null,
    val secondaryText: String? = null,
    @StringRes val secondaryTextRes: Int? = null,
    @DrawableRes val iconRes: Int? = null,
    val typeEnum: BuyerPreferenceTypeEnum
)
