package com.belnolin.buyerapp.feature.buysearch.model

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.advert.SaleCampaign
import kotlinx.parcelize.Parcelize

/**
 * The advert a search result puts forward, with its price and campaign.
 */
@Parcelize
data class Buybox(
    val advertType: String? = null,
    val advertQuality: PMAdvertQualityEnum? = null,
    val isRefurbished: Boolean = false,
    val salePrice: Double? = null,
    val saleCrossedPrice: Double? = null,
    val salePercentDiscount: Int? = null,
    val saleCampaign: SaleCampaign? = null
) : Parcelable
