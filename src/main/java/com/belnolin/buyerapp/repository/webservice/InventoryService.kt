/*
 * Reads the seller's inventory page by page with a cursor and filter, aligns an advert's price and
 * removes an advert, each with the token.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.input.InventoryAlignInput
import com.belnolin.buyerapp.repository.webservice.model.inventory.InventoryWebserviceResult
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: InventoryService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface InventoryService {

    // A null cursor or filter is omitted from the query.
    @GET("inventory")
    suspend fun getInventory(@Header("Authorization") token: String?, @Query("cursor") cursor: String?, @Query("filter") filter: String?): Response<InventoryWebserviceResult>

    // Response<Unit> means only the status matters.
    @PUT("inventory/adverts/{advertId}/price")
    suspend fun alignAdvertPrice(@Header("Authorization") token: String?, @Path("advertId") advertId: Long?, @Body input: InventoryAlignInput): Response<Unit>

    // Returns PMWebServiceResponse directly, so an error status is thrown rather than returned.
    @DELETE("inventory/adverts/{advertId}")
    suspend fun removeAdvert(@Header("Authorization") token: String?, @Path("advertId") advertId: Long): PMWebServiceResponse<String>
}
