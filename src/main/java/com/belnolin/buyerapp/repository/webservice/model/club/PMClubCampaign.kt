package com.belnolin.buyerapp.repository.webservice.model.club

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PMClubCampaign
 */
@Parcelize
data class PMClubCampaign(
    var coefficient: Double? = null,
    var endDate: String? = null,
    var landingPageUrl: String? = null,
    var startDate: String? = null,
    var title: String? = null
) : Parcelable
