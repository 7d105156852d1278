package com.belnolin.buyerapp.repository.webservice.model.club

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PMClubCampaign
 */
@Parcelize
data class PMClubCampaign(
    var coefficient: Double? = null,
    var endDate: Long? = null,
    var landingPageUrl: String? = null,
    var startDate: Long? = null,
    var title: String? = null
) : Parcelable
