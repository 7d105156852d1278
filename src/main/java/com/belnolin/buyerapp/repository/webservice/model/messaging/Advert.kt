/*
 * Carries one advert's data for messaging: ids, status, prices, image, quality, category, flags,
 * negotiation and a domain-less link, each nullable.
 */
package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so an Advert can pass
 * through a Bundle.
 */
@Parcelize
data class Advert(
    val advertId: Long?,
    val advertStatus: String?,
    val cheapestShippingPrice: Double?,
    val imgUrl: String?,
    val pickupOnly: Boolean?,
    val productId: Long?,
    val quality: PMAdvertQualityEnum?,
    val salePrice: Double?,
    val title: String?,
    val productCategories: ProductCategories?,
    val isRefurbished: Boolean?,
    val isNegotiable: Boolean?,
    val negotiation: ChannelNegotiation?,
    val canonicalUrlWithoutDomain: String?,
) : Parcelable
