package com.belnolin.buyerapp.feature.account.model

import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult

/**
 * The header of the account page for a logged-in user, with the club info while it loads.
 */
class HeaderLoggedInItem(
    val user: PMUser,
    val clubInfo: ClubInfoResult?,
    val isClubInfoLoading: Boolean
)
