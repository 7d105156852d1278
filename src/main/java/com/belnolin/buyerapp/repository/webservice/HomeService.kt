/*
 * Loads the home screen data: blocks, categories, banners, recommendations and campaign products.
 * None of these calls sends an Authorization header.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.home.Block
import com.belnolin.buyerapp.repository.webservice.model.home.Banner
import com.belnolin.buyerapp.repository.webservice.model.home.Product
import com.belnolin.buyerapp.repository.webservice.model.home.Recommendation
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: HomeService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface HomeService {

    // The body type is the feature-level Category, named by its full package, not the imported
    // webservice model Category.
    @GET("home/categories")
    suspend fun getCategories(@Query("placement") placement: String?, @Query("userId") userId: String?): Response<List<com.belnolin.buyerapp.feature.home.model.Category>>

    // Takes links as a single optional query value.
    @GET("home/banners")
    suspend fun getBanners(@Query("links") links: String?): Response<List<Banner>>

    // placement and userId, like every query value here, are left out when null.
    @GET("home/recommendations")
    suspend fun fetchRecommendations(@Query("placement") placement: String?, @Query("userId") userId: String?): Response<Recommendation>

    // The caller passes the whole address through @Url.
    @GET
    suspend fun fetchSalesCampaign(@Url url: String, @Query("campaignId") campaignId: Long?): Response<List<Product>>

    // A null userId fetches the homepage without that query value.
    @GET("home")
    suspend fun fetchHomepage(@Query("userId") userId: String?): Response<List<Block>>
}
