package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.campaigntracking.CampaignTracking
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: CampaignTrackingService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface CampaignTrackingService {

    @GET("campaigns/{campaignId}")
    suspend fun getFullCampaignTrackingInfo(@Path("campaignId") campaignId: String): Response<CampaignTracking>
}
