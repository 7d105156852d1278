package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.product.Recommendations
import retrofit2.http.*

/**
 * Retrofit service: RecommendationService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface RecommendationService {

    @GET("recommendations")
    suspend fun getRecommendations(@QueryMap parameters: Map<String, String>): PMWebServiceResponse<Recommendations>
}
