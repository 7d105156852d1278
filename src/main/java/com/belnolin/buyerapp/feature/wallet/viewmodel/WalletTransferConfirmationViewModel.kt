package com.belnolin.buyerapp.feature.wallet.viewmodel

import com.belnolin.buyerapp.repository.model.WalletTransferConfirmationRepository

/**
 * A ViewModel for the wallet transfer confirmation.
 */

class WalletTransferConfirmationViewModel(
    private val amount: Double,
    private val eligible: Boolean,
    repository: WalletTransferConfirmationRepository = WalletTransferConfirmationRepository()
) {

    /**
     * Runs once, at construction. Only a positive amount records the NPS-eligible action; zero or
     * negative amounts leave the repository untouched.
     */
    init {
        if (amount > 0) repository.setHasDoneNpsEligibleAction()
    }

    /** @return The transferred amount. */
    fun getAmount() = amount

    /** @return The eligible flag. */
    fun getEligible() = eligible
}
