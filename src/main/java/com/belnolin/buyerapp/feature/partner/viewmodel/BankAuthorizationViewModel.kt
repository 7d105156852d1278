/*
 * Keeps an optional user id and reads the user's club rank from the repository each time
 * userClubRank is read, storing nothing itself.
 */
package com.belnolin.buyerapp.feature.partner.viewmodel

import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.model.BankAuthorizationRepository

class BankAuthorizationViewModel(val userId: String?,
                                private val repository: BankAuthorizationRepository = BankAuthorizationRepository()){

    val userClubRank: ClubRankEnum?
        get() = repository.userClubRank
}
