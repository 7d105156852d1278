package com.belnolin.buyerapp.feature.onboarding.viewmodel

import com.belnolin.buyerapp.repository.model.PushNotificationBottomSheetRepository

/**
 * The push opt-in sheet. The secondary button puts the question off the first time ("later") and
 * stops it the next time ("never"); that answer, the permission asked, or closing the sheet without a
 * choice restarts the wait before it is offered again (RootViewModel reads the stored action and timer).
 */
class PushNotificationBottomSheetViewModel(
    private val repository: PushNotificationBottomSheetRepository = PushNotificationBottomSheetRepository()
) {
    private var ignored = false

    val action: PushNotificationActionEnum
        get() = repository.pushNotificationsAction

    fun setAction(action: PushNotificationActionEnum) {
        repository.pushNotificationsAction = action
    }

    fun dismissPrompt() {
        // the answer restarts the wait before the sheet is offered again
        repository.pushNotificationsTimer = System.currentTimeMillis()
        setAction(
            if (action == PushNotificationActionEnum.NOT_SET) PushNotificationActionEnum.ASK_LATER
            else PushNotificationActionEnum.DONT_ASK_ANYMORE
        )
    }

    fun markIgnored(ignored: Boolean) {
        this.ignored = ignored
    }

    fun reset() {
        if (ignored) repository.pushNotificationsTimer = System.currentTimeMillis()
        ignored = false
    }
}
