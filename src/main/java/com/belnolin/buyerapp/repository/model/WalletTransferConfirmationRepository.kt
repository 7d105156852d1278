/*
 * Records that a wallet transfer confirmation took place by passing this class to NpsHelper, which
 * stores the record in the NPS preferences.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.util.NpsHelper

class WalletTransferConfirmationRepository(
        private val npsPreferences: NPSPreference = NPSPreference
) {
    fun setHasDoneNpsEligibleAction() {
        NpsHelper.recordTriggeringClass(WalletTransferConfirmationRepository::class.java, npsPreferences)
    }
}
