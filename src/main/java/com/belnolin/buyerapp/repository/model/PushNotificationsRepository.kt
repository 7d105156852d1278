/*
 * Exposes the push-notification asking count as one read-write property, with each get and set
 * going straight to AppPreferences and nothing cached here.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.AppPreferences

class PushNotificationsRepository(
    private val appPreferences: AppPreferences = AppPreferences
) {

    var pushNotificationsAskingCount: Int
        get() = appPreferences.getPushNotificationsAskingCount()
        set(value) {
            appPreferences.setPushNotificationsAskingCount(value)
        }
}
