package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BestCompetitor
 */
@Parcelize
data class BestCompetitor(
    var price: Double? = null,
    var suggestedAlignedPrice: Double? = null,
    var sellerLogin: String? = null
) : Parcelable
