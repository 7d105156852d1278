package com.belnolin.buyerapp.feature.buysearch.model

import androidx.annotation.ColorRes

/**
 * A formatted price, the sentence that holds it with the condition, and its colour.
 */
class PriceLabel(
    val price: String,
    val priceAndCondition: String,
    @ColorRes val color: Int,
    val isNew: Boolean
)
