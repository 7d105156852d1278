package com.belnolin.buyerapp.feature.tfa.view.event

/**
 * Posted on the Rx bus by TfaSetupFragment.
 * Handled in EmailConfirmationFragment.
 */
class CancelTfaEvent
