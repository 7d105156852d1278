package com.belnolin.buyerapp.repository

import com.belnolin.buyerapp.repository.webservice.StrapiService
import com.belnolin.buyerapp.util.PMConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * REST client of the CMS (Strapi). Its calls take full URLs (StrapiService.buildUrl on
 * PMConstants.apiBaseUrl), so the base URL only anchors Retrofit.
 */
class StrapiRestClient private constructor() {

    private val strapiService: StrapiService = Retrofit.Builder()
        .baseUrl(PMConstants.apiBaseUrl.trimEnd('/') + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).build())
        .build()
        .create(StrapiService::class.java)

    fun getStrapiService(): StrapiService = strapiService

    companion object {
        private var instance: StrapiRestClient? = null

        @JvmStatic
        fun getInstance(): StrapiRestClient = instance ?: StrapiRestClient().also { instance = it }
    }
}
