/*
 * Answers account questions for the gift card shop web view from user preferences, reading the
 * stored user, light token and pro-seller flag anew on each call.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser

class GiftCardShopWebViewRepository(private val userDataPreferences: UserDataPreferences = UserDataPreferences) {
    val user: PMUser?
        get() = userDataPreferences.getCurrentUser()

    fun isConnected(): Boolean {
        return userDataPreferences.getTokenLight() != null
    }

    fun isFastRegistered(): Boolean {
        val user = user
        // Only a stored user whose first and last names are both null or empty counts as
        // fast-registered; with no stored user this returns false.
        if (user != null && user.firstName.isNullOrEmpty() && user.lastName.isNullOrEmpty())
            return true

        return false
    }

    fun isPro(): Boolean {
        return userDataPreferences.isProSeller
    }
}
