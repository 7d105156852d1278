/*
 * Seller-side reads and one action on sales. The calls are suspending but wrap their answers in
 * two ways. Those returning PMWebServiceResponse unwrap the "result" field and throw an
 * HttpException on a non-2xx status. Those returning Response hand the status back for the caller
 * to check. All calls send the Authorization header except fetchOrderTracking.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipResult
import com.belnolin.buyerapp.repository.webservice.model.sales.PickupItemInfo
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementCount
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementResult
import com.belnolin.buyerapp.repository.webservice.model.sales.TrackingNumberResult
import com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales.FinalizedSalesResult
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: SalesManagementService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface SalesManagementService {

    @GET("sales/count")
    suspend fun count(@Header("Authorization") token: String?): PMWebServiceResponse<SalesManagementCount>

    // The header parameter is named apiKey, but it fills Authorization like the other calls;
    // productId is sent as the "query" parameter.
    @GET("sales/items")
    suspend fun getItems(@Header("Authorization") apiKey: String?, @Query("query") productId: String?): PMWebServiceResponse<SalesManagementResult>

    // A null states value is left out of the query string by Retrofit.
    @GET("sales/finalized")
    suspend fun fetchFinalizedSales(@Header("Authorization") token: String?, @Query("page") page: Long, @Query("states") transactionStateNames: String?): Response<FinalizedSalesResult>

    // Retrofit repeats the parameter once per element, for example orderIds=4&orderIds=9, and
    // drops it when the list is null.
    @GET("sales/trackingnumbers")
    suspend fun fetchTrackingNumbers(@Header("Authorization") token: String?, @Query("orderIds") orderIds: List<Long>?): Response<TrackingNumberResult>

    // Authenticates with its own non-null aftership-api-key header instead of the user token.
    @GET("sales/tracking/{trackingNumber}")
    suspend fun fetchOrderTracking(@Header("aftership-api-key") apiKey: String, @Path("trackingNumber") trackingNumber: String): Response<AfterShipResult>

    // orderIds is expanded the same way as in fetchTrackingNumbers.
    @GET("sales/pickup")
    suspend fun getPickupInfo(@Header("Authorization") token: String?, @Query("orderIds") orderIds: List<Long>?): Response<List<PickupItemInfo>>

    // The code is sent as a query parameter on a POST with no body.
    @POST("sales/orders/{orderId}/code")
    suspend fun validateSellerInputCode(@Header("Authorization") token: String?, @Path("orderId") orderId: Long, @Query("code") code: String): PMWebServiceResponse<String?>
}
