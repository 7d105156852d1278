package com.belnolin.buyerapp.feature.product.model

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import kotlinx.parcelize.Parcelize

/**
 * An advert of a product, with the name of its seller when the seller is a partner.
 */
@Parcelize
class ProductAdvert(val advert: Advert, val sellers: String? = null) : Parcelable
