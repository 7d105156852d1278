package com.belnolin.buyerapp.feature.pricealert.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * A price alert of the alert list: the product, the price wished, and the best price now.
 */
data class AlertItem(
    val alertId: Long?,
    val productId: Long?,
    val imageUrl: String,
    val title: String?,
    val category: String,
    val wishPrice: String?,
    val type: String,
    @StringRes val bestPriceLabel: Int,
    val bestPriceValue: Double?,
    @ColorRes val bestPriceColor: Int,
    val isReached: Boolean
)
