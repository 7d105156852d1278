/*
 * Records this class as having triggered an NPS-eligible action in the NPS preferences, through
 * NpsHelper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.util.NpsHelper

class SalesDetailsConfirmationRepository(
    private val npsPreferences: NPSPreference = NPSPreference
) {

    /**
     * The class itself, not an instance, is passed as the trigger key.
     */
    fun setHasDoneNpsEligibleAction() {
        NpsHelper
            .recordTriggeringClass(
                SalesDetailsConfirmationRepository::class.java,
                npsPreferences
            )
    }
}
