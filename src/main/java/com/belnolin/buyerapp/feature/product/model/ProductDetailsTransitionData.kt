/*
 * Parcelable snapshot of a product's images, id, headline, rating summary, caption, topic and an
 * optional Bitmap. It can be built from any of three source models through secondary constructors,
 * and each of them delegates to the primary constructor. A missing id falls back to 0L, and fields
 * a source does not map keep their defaults.
 */
package com.belnolin.buyerapp.feature.product.model

import android.graphics.Bitmap
import android.os.Parcelable

import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.product.RAd

import kotlinx.parcelize.Parcelize

/**
 * This is a plain class rather than a data class, so no equals or copy is generated; the Bitmap is
 * parcelled along with the other fields.
 */
@Parcelize
class ProductDetailsTransitionData(
    val imageUrls: List<String>?,
    val productId: Long = 0L,
    val headline: String?,
    val reviewsAverageNote: Double? = null,
    val nbReviews: Int? = null,
    val caption: String? = null,
    val topic: String? = null,
    val sharedDrawable: Bitmap? = null
) : Parcelable {

    /**
     * A null globalRating leaves both rating values null, and a null id becomes 0L.
     */
    constructor(product: PMProduct, sharedElementTransition: Bitmap?) : this(
        imageUrls = product.imagesUrls,
        productId = product.id ?: 0L,
        headline = product.headline,
        reviewsAverageNote = product.globalRating?.averageRating,
        nbReviews = product.globalRating?.numberOfRatings,
        caption = product.usualCaption,
        topic = product.topic,
        sharedDrawable = sharedElementTransition
    )

    /**
     * A null or empty imageUrl gives null imageUrls instead of a list holding an empty entry; the
     * ?: "" only satisfies the type, since the check has already ruled out null.
     */
    constructor(product: Product, sharedElementTransition: Bitmap?) : this(
        imageUrls = if (product.imageUrl.isNullOrEmpty()) null else listOf(product.imageUrl ?: ""),
        productId = product.id ?: 0L,
        headline = product.headline,
        reviewsAverageNote = product.globalRating?.averageRating,
        nbReviews = product.globalRating?.numberOfRatings,
        caption = product.caption,
        topic = product.topic,
        sharedDrawable = sharedElementTransition
    )

    /**
     * Only the image, id and headline come from the nested product, while rating, caption and
     * topic stay null. A null product gives a null image list and headline, with an id of 0L.
     */
    constructor(rAd: RAd, sharedElementTransition: Bitmap?) : this(
        imageUrls = rAd.product?.imageUrl?.let { listOf(it) },
        productId = rAd.product?.productId ?: 0L,
        headline = rAd.product?.title,
        sharedDrawable = sharedElementTransition
    )
}
