package com.belnolin.buyerapp.repository.webservice.model.club

import android.os.Parcelable
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ClubInfoResult
 */
@Parcelize
data class ClubInfoResult(
    var rank: ClubRankEnum? = null,
    var balance: Double? = null,
    var campaigns: List<PMClubCampaign>? = null,
    var shortTermExpiringPoint: Double? = null
) : Parcelable
