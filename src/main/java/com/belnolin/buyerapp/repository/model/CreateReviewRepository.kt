package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ReviewService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.util.WebserviceUtils

/**
 * Publishes the user's review of a product through the review service.
 */
class CreateReviewRepository(
    val service: ReviewService = PMRestClient.shared.reviewService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * Without a light token nothing is sent: TOKEN_REQUIRED. A review the service holds back
     * answers 409 (CONFLICT), and is accepted when sent again with forcePublication.
     */
    suspend fun publishReview(
        productId: Long,
        rating: Int,
        title: String,
        message: String,
        forcePublication: Boolean
    ): ResponseWrapper<Unit> {
        val token = userDataPreferences.getTokenLight() ?: return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
        val parameters = hashMapOf(
            "note" to rating.toString(),
            "title" to title,
            "description" to message,
            "forcePublication" to forcePublication.toString()
        )
        return try {
            WebServiceResponseMapper.mapResponse(service.publishReview(WebserviceUtils.formatToken(token), productId, parameters))
        } catch (error: Throwable) {
            WebServiceResponseMapper.mapError(error)
        }
    }
}
