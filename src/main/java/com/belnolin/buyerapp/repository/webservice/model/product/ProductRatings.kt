package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ProductRatings
 */
@Parcelize
data class ProductRatings(
    val star: Int? = null,
    val nbReviews: Int? = null
) : Parcelable
