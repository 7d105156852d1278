package com.belnolin.buyerapp.feature.settings.view.event

/**
 * Handled in SettingsNotificationsFragment.
 */
class NotificationClickEvent(val pushOptIn: Boolean)
