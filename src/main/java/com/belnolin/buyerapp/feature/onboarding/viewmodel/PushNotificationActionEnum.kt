package com.belnolin.buyerapp.feature.onboarding.viewmodel

/**
 * What the user did with the push opt-in sheet, stored by [id] (AppPreferences). NOT_SET until the
 * sheet is put off once (ASK_LATER); DONT_ASK_ANYMORE once notifications are granted or refused for good.
 */
enum class PushNotificationActionEnum(val id: Int) {
    NOT_SET(0),
    ASK_LATER(1),
    DONT_ASK_ANYMORE(2);

    companion object {
        fun fromId(id: Int): PushNotificationActionEnum = entries.firstOrNull { it.id == id } ?: NOT_SET
    }
}
