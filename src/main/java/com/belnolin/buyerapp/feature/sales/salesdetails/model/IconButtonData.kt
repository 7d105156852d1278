package com.belnolin.buyerapp.feature.sales.salesdetails.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An icon button of the sale details: its label, its icon, what it does and whether it can be
 * pressed.
 */
class IconButtonData(
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    iconButtonEnum: IconButtonEnum,
    var isEnabled: Boolean = true
) {
    val action: IconButtonEnum = iconButtonEnum
}
