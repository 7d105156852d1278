package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.repository.preferences.CampaignPreferences

/** The marketing campaign the app was opened from, as stored in CampaignPreferences. */
class CampaignTrackingHelper private constructor() {
    /**
     * The url a push or link opened the app on. A campaign id in its query ("t", with the partner
     * "ptnrid") becomes the stored campaign; a new id drops the name and prefix kept for the old one.
     */
    var landingUrl: String? = null
        set(value) {
            field = value
            val id = value?.let { RegexUtils.extractParam(CAMPAIGN_PARAM, it) }
            if (!id.isNullOrBlank() && id != getCampaignId()) {
                CampaignPreferences.clearCampaign()
                CampaignPreferences.setCampaign(id, RegexUtils.extractParam(PARTNER_PARAM, value),
                    DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss").orEmpty())
                CampaignPreferences.setTrackingTimeStamp(System.currentTimeMillis())
            }
        }

    /** The stored campaign id, with its name (source) and AT Internet xtor prefix (medium). */
    val campaign: String? get() = getCampaignId()
    val source: String? get() = CampaignPreferences.getName()
    val medium: String? get() = CampaignPreferences.getXtorPrefix()

    fun getCampaignId(): String? = CampaignPreferences.getCampaignId()

    /** The campaign as a web query parameter, e.g. "t=123". */
    fun getCampaignIdForQueryParam(): String = "t=${getCampaignId().orEmpty()}"

    fun reset() {
        CampaignPreferences.clearCampaign()
        CampaignPreferences.clearTrackingTimeStamp()
    }

    companion object {
        private const val CAMPAIGN_PARAM = "t"
        private const val PARTNER_PARAM = "ptnrid"
        private val instance = CampaignTrackingHelper()

        fun getInstance(): CampaignTrackingHelper = instance
    }
}
