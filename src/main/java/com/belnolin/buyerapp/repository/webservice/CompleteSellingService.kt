/*
 * Covers putting a product up for sale with the user's token. It fetches categories and type
 * steps, the product and suggested prices, then either creates an advert with POST or replaces one
 * with PUT.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.selling.PutUpForSaleBody
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingPriceSuggestion
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingType
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: CompleteSellingService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface CompleteSellingService {

    // Returns the full category list, with no search description.
    @GET("selling/steps/categories")
    suspend fun getAllCategories(@Header("Authorization") token: String?): Response<List<SellingCategory>>

    // Searches categories by a description; a null description leaves the query out.
    @GET("selling/steps/categories/search")
    suspend fun getStep2(@Header("Authorization") token: String?, @Query("description") description: String?): Response<SellingType>

    // productId is nullable in the signature but fills a path segment.
    @GET("selling/products/{productId}")
    suspend fun getProduct(@Header("Authorization") token: String?, @Path("productId") productId: Long?): Response<SellingProductResult>

    // id and itemId are both optional query values.
    @GET("selling/steps/types")
    suspend fun getStep3(@Header("Authorization") token: String?, @Query("id") id: String?, @Query("itemId") itemId: Int?): Response<SellingType>

    // quality is a required, non-null query value here.
    @GET("selling/products/{productId}/prices")
    suspend fun getSuggestedPrices(@Header("Authorization") token: String?, @Path("productId") productId: Long, @Query("quality") quality: String): Response<SellingPriceSuggestion>

    // Creates the advert. The answer is the feature-level CompleteSellingData, named by its full
    // package.
    @POST("selling/adverts")
    suspend fun putUpForSale(@Header("Authorization") token: String?, @Body body: PutUpForSaleBody): Response<com.belnolin.buyerapp.feature.selling.model.CompleteSellingData>

    // Sends the same body as putUpForSale, with PUT, to the advert id.
    @PUT("selling/adverts/{id}")
    suspend fun putUpForSaleAdvert(@Header("Authorization") token: String?, @Body body: PutUpForSaleBody, @Path("id") id: Long): Response<com.belnolin.buyerapp.feature.selling.model.CompleteSellingData>
}
