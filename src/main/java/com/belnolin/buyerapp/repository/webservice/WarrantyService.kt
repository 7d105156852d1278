package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.warranty.WarrantyCart
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: WarrantyService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface WarrantyService {

    @POST("cart/warranty")
    suspend fun addOrRemoveWarranty(@Body warrantyCart: WarrantyCart): Response<Unit>
}
