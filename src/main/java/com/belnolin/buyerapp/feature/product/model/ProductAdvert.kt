package com.belnolin.buyerapp.feature.product.model

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * An advert of a product, with the name of its seller when the seller is a partner; that name is
 * what the advert page looks the seller's avatar up by ([avatar]).
 */
@Parcelize
class ProductAdvert(val advert: Advert, val sellers: String? = null) : Parcelable {
    @IgnoredOnParcel
    val avatar: String? get() = sellers
}
