/*
 * Two suspending calls on sale items: one reads an item by its id, the other posts a new item post
 * as a JSON body.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemPostInput
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: PurchaseSalesManagementService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface PurchaseSalesManagementService {

    // Returns the raw Response, so callers must check isSuccessful before reading the body.
    @GET("sales/items/{itemId}")
    suspend fun getItemInfo(@Header("Authorization") token: String?, @Path("itemId") itemId: Long): Response<ItemInfoResult>

    // The answer is typed as a nullable String, not as a model.
    @POST("sales/items/posts")
    suspend fun createItemPost(@Header("Authorization") token: String?, @Body input: ItemPostInput): Response<String?>
}
