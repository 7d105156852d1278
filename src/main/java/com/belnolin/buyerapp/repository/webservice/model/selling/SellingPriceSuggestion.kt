package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingPriceSuggestion
 */
@Parcelize
data class SellingPriceSuggestion(
    var lowestPrice: Double? = null,
    var highestPrice: Double? = null
) : Parcelable
