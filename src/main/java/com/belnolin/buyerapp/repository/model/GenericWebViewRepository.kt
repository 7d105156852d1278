/*
 * Reports a user session as present whenever a light token is stored in the user preferences.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.UserDataPreferences

class GenericWebViewRepository(
    private val userPreferences: UserDataPreferences = UserDataPreferences
) {
    fun isConnected() : Boolean {
        return (userPreferences.getTokenLight() != null)
    }
}
