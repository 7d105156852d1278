package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.seller.SellerHolidayInfo
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerInfo
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: SellerInfoService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface SellerInfoService {

    @GET("seller/preferences")
    suspend fun getPreferences(@Header("Authorization") token: String?): Response<SellerInfo>

    @PUT("seller/preferences/holiday")
    suspend fun updateVacationState(@Header("Authorization") token: String?, @Body info: SellerHolidayInfo): Response<Void>
}
