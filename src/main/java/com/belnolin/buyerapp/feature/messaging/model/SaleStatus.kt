package com.belnolin.buyerapp.feature.messaging.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The status of a sale shown in a conversation, with the button that leads to it.
 */
class SaleStatus(
    @StringRes val title: Int?,
    @StringRes val description: Int,
    val titleAdditionalParameter: String? = null,
    @DrawableRes val iconResId: Int? = null,
    @StringRes val redirectionLabel: Int? = null,
    val redirectionType: SaleRedirectionType? = null,
    val itemId: Long? = null,
    val addBottomMargin: Boolean = false
)
