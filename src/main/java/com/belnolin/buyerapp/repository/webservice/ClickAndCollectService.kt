/*
 * Lists the pick-up stores for an advert and fetches one store's details for that advert. Neither
 * call sends a token.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.clickandcollect.ClickAndCollectStore
import com.belnolin.buyerapp.repository.webservice.model.clickandcollect.PickUpStoreDetails
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: ClickAndCollectService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface ClickAndCollectService {

    // A null latitude or longitude drops that parameter from the query.
    @GET("clickandcollect/{advertId}/stores")
    suspend fun fetchPickUpStores(@Path("advertId") advertId: Long, @Query("latitude") latitude: Double?, @Query("longitude") longitude: Double?): Response<List<ClickAndCollectStore>>

    @GET("clickandcollect/{advertId}/stores/{storeId}")
    suspend fun fetchPickUpStoreDetails(@Path("advertId") advertId: Long, @Path("storeId") storeId: String): Response<PickUpStoreDetails>
}
