package com.belnolin.buyerapp.feature.account.view.event

/**
 * Handled in MyAccountFragment.
 */
class KycClickEvent(val type: String?)
