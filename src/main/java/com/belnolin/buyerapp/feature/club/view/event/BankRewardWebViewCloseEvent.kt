package com.belnolin.buyerapp.feature.club.view.event

/**
 * Fired each time the bank reward webview gets closed
 * @param displayedLastStep - whether current displayed bank reward step is a last one
 * @param displayedOperationPage - whether current displayed bank reward step is an operation one
 */
class BankRewardWebViewCloseEvent(
    val displayedLastStep: Boolean,
    val displayedOperationPage: Boolean
)
