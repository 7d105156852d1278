/*
 * Builds one Retrofit service for the Mirakl Ads tracker, reached only through the lazily created
 * shared instance.
 */
package com.belnolin.buyerapp.repository

import com.belnolin.buyerapp.repository.webservice.MiraklAdsService
import com.belnolin.buyerapp.util.PMConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * REST client of the Mirakl Ads tracker, on the backend's base URL (PMConstants.restBaseUrl)
 */
class MiraklAdsRestClient private constructor() {

    /**
     * Built once per instance: Gson converts bodies, and connect and read timeouts are 30000 ms
     * each, that is 30 s.
     */
    val miraklAdsService: MiraklAdsService = Retrofit.Builder()
        .baseUrl(PMConstants.restBaseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).build())
        .build()
        .create(MiraklAdsService::class.java)

    companion object {
        // The private constructor and by lazy make the first access create the only instance.
        @JvmStatic
        val instance: MiraklAdsRestClient by lazy { MiraklAdsRestClient() }
    }
}
