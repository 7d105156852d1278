package com.belnolin.buyerapp.feature.settings.view.event

import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptIn

/**
 * Handled in SettingsNotificationsFragment.
 */
class NotificationClickEvent(val pushOptIn: PushOptIn)
