/*
 * Reads the stored user token and current user, decides whether that user registered without a
 * name, and forwards exceptions to Crashlytics.
 */
package com.belnolin.buyerapp.repository.model

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser

class ZendeskWebViewRepository(
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val firebase: FirebaseCrashlytics = Firebase.crashlytics
) {
    fun getUserToken() = userDataPreferences.getTokenLight()

    fun getUser(): PMUser? = userDataPreferences.getCurrentUser()

    /**
     * True only when a user exists and both first and last names are null or empty; a user with
     * just a first name returns false.
     */
    fun isFastRegistered(): Boolean {
        return getUser() != null && (getUser()?.firstName.isNullOrEmpty() && getUser()?.lastName.isNullOrEmpty())
    }

    fun reportError(exception: Exception) = firebase.recordException(exception)
}
