package com.belnolin.buyerapp.repository.webservice.model.account

import android.os.Parcelable
import com.belnolin.buyerapp.feature.club.model.data.ClubMembershipStatusEnum
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ClubMembership
 */
@Parcelize
data class ClubMembership(
    var clubMemberStatus: ClubMembershipStatusEnum? = null,
    var rank: String? = null
) : Parcelable
