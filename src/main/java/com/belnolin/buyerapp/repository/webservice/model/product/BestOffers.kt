package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BestOffers
 */
@Parcelize
data class BestOffers(
    var bestNewPrice: Double? = null,
    var bestUsedPrice: Double? = null,
    var bestRefurbishedPrice: Double? = null
) : Parcelable
