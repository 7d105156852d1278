/*
 * Reports whether the user is signed in, judged only by whether a light token is currently stored
 * in preferences.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.UserDataPreferences

class TinDeclarationWebViewRepository(
    private val userPreferences: UserDataPreferences = UserDataPreferences
) {

    fun isConnected() = userPreferences.getTokenLight() != null

}
