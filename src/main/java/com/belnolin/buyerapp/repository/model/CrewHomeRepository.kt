/*
 * Reports whether the user is a pro seller, read from user data preferences on each call.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.UserDataPreferences

/**
 * Repository for Crew home (dashboard)
 */
class CrewHomeRepository(private val userDataPreferences: UserDataPreferences = UserDataPreferences) {
    fun isPro(): Boolean = userDataPreferences.isProSeller
}
