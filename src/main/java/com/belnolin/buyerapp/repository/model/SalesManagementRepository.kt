/*
 * Exposes the seller's type name and login state, both read live from user preferences.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.UserDataPreferences

class SalesManagementRepository(
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * An empty string when no type name is stored.
     */
    val sellerType: String get() = userDataPreferences.getUserTypeName() ?: ""

    val isConnected: Boolean get() = userDataPreferences.getTokenLight() != null
}
