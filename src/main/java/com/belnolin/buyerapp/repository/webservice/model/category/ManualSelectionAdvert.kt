/*
 * Describes one advert picked for a product: its type, quality, sale price, crossed-out price,
 * percent discount, refurbished flag and sale campaign, each nullable and defaulting to null.
 */
package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.advert.SaleCampaign
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so the enum and SaleCampaign field types must
 * themselves be parcelable.
 */
@Parcelize
data class ManualSelectionAdvert(
    val type: String? = null,
    val quality: PMAdvertQualityEnum? = null,
    val advertId: Long? = null,
    val salePrice: Double? = null,
    val isRefurbished: Boolean? = null,
    val saleCrossedPrice: Double? = null,
    val salePercentDiscount: Int? = null,
    val saleCampaign: SaleCampaign? = null
): Parcelable
