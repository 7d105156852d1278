package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: GlobalRating
 */
@Parcelize
data class GlobalRating(
    var averageRating: Double? = null,
    var numberOfRatings: Int? = null
) : Parcelable
