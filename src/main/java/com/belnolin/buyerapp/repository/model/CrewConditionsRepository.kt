/*
 * Exposes the current user's club rank, read from user data preferences on each access, or null.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences

/**
 * Repository for Crew Conditions screen
 */
class CrewConditionsRepository(private val userDataPreferences: UserDataPreferences = UserDataPreferences) {
    val userClubRank: ClubRankEnum?
        get() = userDataPreferences.getCurrentClubRank()
}
