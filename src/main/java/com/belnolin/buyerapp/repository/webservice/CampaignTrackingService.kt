package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.campaigntracking.CampaignTracking
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: CampaignTrackingService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface CampaignTrackingService {

    @GET("campaigns/{campaignId}")
    fun getCampaignTracking(@Path("campaignId") campaignId: String?): Single<Response<CampaignTracking>>
}
