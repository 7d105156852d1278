package com.belnolin.buyerapp.feature.account.view.event

/**
 * Posted on the Rx bus by UserDataPreferences.
 * Handled in RootActivity.
 */
class ForceLogoutEvent
