package com.belnolin.buyerapp.push

import com.batch.android.Batch
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser

/**
 * Tells the push and in-app messaging service (Batch) who the user is and whether they accept
 * marketing notifications, and tracks the user actions that in-app messages report.
 */
object BatchManager {

    private const val ATTRIBUTE_MARKETING_OPTIN = "marketing_optin"

    /** A null user (logged out) clears the identifier; the opt-in is kept either way. */
    fun updateUser(user: PMUser?, marketingNotificationEnabled: Boolean) {
        Batch.User.editor()
            .setIdentifier(user?.id?.toString())
            .setAttribute(ATTRIBUTE_MARKETING_OPTIN, marketingNotificationEnabled)
            .save()
    }

    fun trackUserAction(name: String, label: String) {
        Batch.User.trackEvent(name, label)
    }
}
