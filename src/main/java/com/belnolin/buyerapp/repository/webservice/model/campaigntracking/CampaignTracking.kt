package com.belnolin.buyerapp.repository.webservice.model.campaigntracking

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CampaignTracking
 */
@Parcelize
data class CampaignTracking(
    var id: String? = null,
    var name: String? = null,
    var xtorPrefix: String? = null
) : Parcelable
