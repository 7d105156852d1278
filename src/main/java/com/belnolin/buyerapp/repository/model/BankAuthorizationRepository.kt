/*
 * Exposes the user's current club rank, read from UserDataPreferences on every access; it is null
 * whenever the preferences return no rank.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences

class BankAuthorizationRepository(
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {
    val userClubRank: ClubRankEnum?
        get() = userDataPreferences.getCurrentClubRank()
}
