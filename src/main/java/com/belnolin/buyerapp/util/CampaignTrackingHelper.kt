package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.repository.preferences.CampaignPreferences

/** The marketing campaign the app was opened from, as stored in CampaignPreferences. */
class CampaignTrackingHelper private constructor() {
    fun getCampaignId(): String? = CampaignPreferences.getCampaignId()

    /** The campaign as a web query parameter, e.g. "t=123". */
    fun getCampaignIdForQueryParam(): String = "t=${getCampaignId().orEmpty()}"

    fun reset() {
        CampaignPreferences.clearCampaign()
        CampaignPreferences.clearTrackingTimeStamp()
    }

    companion object {
        private val instance = CampaignTrackingHelper()

        fun getInstance(): CampaignTrackingHelper = instance
    }
}
