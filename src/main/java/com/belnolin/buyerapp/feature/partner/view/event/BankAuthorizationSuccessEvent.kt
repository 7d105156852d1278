package com.belnolin.buyerapp.feature.partner.view.event

/**
 * Posted on the Rx bus by BankAuthorizationWebViewFragment.
 */
class BankAuthorizationSuccessEvent
