package com.belnolin.buyerapp.feature.advert.model

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * What an advert page shows: the product, the advert and its seller's avatar. isLoadSellerAvatar
 * tells the page to look the avatar up among the partner sellers; it is cleared once that is done.
 */
@Parcelize
class AdvertDetailsInfo(
    val product: PMProduct?,
    val isBookCategory: Boolean,
    val advert: Advert?,
    var sellerAvatar: String?,
    var isLoadSellerAvatar: Boolean,
    val isSponsored: Boolean = false
) : Parcelable {

    @IgnoredOnParcel
    val prdTypeCode: Int? get() = product?.prdTypeCode

    @IgnoredOnParcel
    val releaseDate: Long? get() = product?.releaseDate

    @IgnoredOnParcel
    val isPreOrder: Boolean get() = product?.isPreOrder == true

    @IgnoredOnParcel
    val id: Long? get() = product?.id

    @IgnoredOnParcel
    val categories: List<String>? get() = product?.categories

    @IgnoredOnParcel
    val complementProductId: Long? get() = product?.complementProductId

    @IgnoredOnParcel
    val productScope: String? get() = product?.productScope

    @IgnoredOnParcel
    val topic: String? get() = product?.topic
}
