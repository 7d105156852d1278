package com.belnolin.buyerapp.feature.account.view.event

/**
 * Posted on the Rx bus by MyAccountFragment.
 * Handled in RootActivity.
 */
class LogoutEvent
