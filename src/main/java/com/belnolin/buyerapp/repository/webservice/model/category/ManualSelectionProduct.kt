/*
 * Describes one manually selected product: title, image, review average and count, best used and
 * new prices, and its chosen advert.
 */
package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Nesting ManualSelectionAdvert works because that class is Parcelable too.
 */
@Parcelize
data class ManualSelectionProduct(
    val productId: Long? = null,
    val title: String? = null,
    val imgUrl: String? = null,
    val reviewsAverageNote: Double? = null,
    val nbReviews: Int? = null,
    val selectedAdvert: ManualSelectionAdvert? = null,
    val bestUsedPrice: Double? = null,
    val bestNewPrice: Double? = null
): Parcelable
