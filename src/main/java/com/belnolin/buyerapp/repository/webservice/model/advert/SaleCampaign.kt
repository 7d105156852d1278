package com.belnolin.buyerapp.repository.webservice.model.advert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SaleCampaign
 */
@Parcelize
data class SaleCampaign(
    var type: SaleCampaignType? = null,
    var priceBeforeCampaign: Double? = null,
    var endDate: String? = null,
    var label: String? = null
) : Parcelable
