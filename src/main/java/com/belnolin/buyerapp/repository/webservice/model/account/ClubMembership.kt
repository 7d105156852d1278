package com.belnolin.buyerapp.repository.webservice.model.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ClubMembership
 */
@Parcelize
data class ClubMembership(
    var clubMemberStatus: ClubMembershipStatusEnum? = null,
    var rank: String? = null
) : Parcelable
