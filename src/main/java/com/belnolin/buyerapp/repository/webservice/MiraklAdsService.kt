package com.belnolin.buyerapp.repository.webservice

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Retrofit service of the Mirakl Ads tracker: one tag, its values as query parameters
 */
interface MiraklAdsService {

    @GET("mirakl/tag")
    suspend fun sendTag(@QueryMap data: Map<String, String>): Response<Unit>
}
