/*
 * Exposes two push notification bottom sheet settings, its action and its timer, as read-write
 * properties backed by AppPreferences. Nothing is cached: each get reads the preference and each
 * set writes straight through.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.onboarding.viewmodel.PushNotificationActionEnum
import com.belnolin.buyerapp.repository.preferences.AppPreferences

class PushNotificationBottomSheetRepository(
    private val appPreferences: AppPreferences = AppPreferences
) {
    var pushNotificationsAction: PushNotificationActionEnum
        get() = appPreferences.getPushNotificationsBottomSheetAction()
        set(value) {
            appPreferences.setPushNotificationsBottomSheetAction(value)
        }

    var pushNotificationsTimer: Long
        get() = appPreferences.getPushNotificationsBottomSheetTimer()
        set(value) {
            appPreferences.setPushNotificationsBottomSheetTimer(value)
        }


}
