/*
 * Backs the selling home screen. It reads the page content and looks up a product by its
 * refcatProd reference under selling/scan. It also sends accept or cancel actions for new sales as
 * a batch.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.sales.NewSaleActionItem
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingPageInformation
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: SellingHomeService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface SellingHomeService {

    @GET("selling/home")
    suspend fun getSellingPageInformation(@Header("Authorization") token: String?): Response<SellingPageInformation>

    @GET("selling/scan/{refcatProd}")
    suspend fun getProduct(@Header("Authorization") token: String?, @Path("refcatProd") refcatProd: String): Response<SellingProductResult>

    // All actions travel as one JSON list in a single POST. Response<Void> carries only the
    // status, so success is read from isSuccessful.
    @POST("sales/new/actions")
    suspend fun acceptCancelItems(@Header("Authorization") token: String?, @Body items: List<NewSaleActionItem>): Response<Void>
}
