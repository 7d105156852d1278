package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: GlobalRating. [nbReviews] is the number of ratings, 0 when unknown.
 */
@Parcelize
data class GlobalRating(
    var averageRating: Double? = null,
    var numberOfRatings: Int? = null
) : Parcelable {
    val nbReviews: Int get() = numberOfRatings ?: 0
}
