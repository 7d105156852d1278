package com.belnolin.buyerapp.feature.settings.view.event

/**
 * Handled in SettingsNotificationsFragment.
 */
class AllNotificationsClickEvent(val enabled: Boolean)
