package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ProductRatings
 */
@Parcelize
data class ProductRatings(
    var star: Int? = null,
    var nbReviews: Int? = null
) : Parcelable
