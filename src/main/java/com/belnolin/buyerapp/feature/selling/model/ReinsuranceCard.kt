package com.belnolin.buyerapp.feature.selling.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A card of the selling home telling what selling here brings.
 */
class ReinsuranceCard(@DrawableRes iconId: Int, @StringRes headingId: Int, @StringRes textId: Int) {
    @DrawableRes
    val iconResId: Int = iconId

    @StringRes
    val titleResId: Int = headingId

    @StringRes
    val subtitleResId: Int = textId
}
