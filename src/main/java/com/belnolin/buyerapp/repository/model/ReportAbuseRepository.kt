/*
 * Submits an abuse report for a review and returns a ResponseWrapper. submitAbuse needs a
 * formatted token, builds parameters from the name and reason value, and then calls ReviewService.
 * Either a thrown error or the returned Response goes through WebServiceResponseMapper. The
 * private overloads get the chance to turn HTTP 409 into CONFLICT on both paths.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.review.model.input.AbuseInput
import com.belnolin.buyerapp.feature.review.viewmodel.ReportAbuseEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ReviewService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.util.WebserviceUtils
import retrofit2.HttpException
import retrofit2.Response

class ReportAbuseRepository(
    val service: ReviewService = PMRestClient.shared.reviewService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    private val token: String?
        get() = userDataPreferences.getTokenLight()

    /**
     * Only an HttpException carries a response to inspect; any other throwable yields null here.
     */
    private fun handleSubmitAbuseError(error: Throwable) = if (error is HttpException) {
        handleSubmitAbuseError(error.response())
    } else null

    /**
     * A null response, or any status other than 409, gives null instead of a CONFLICT wrapper.
     */
    private fun handleSubmitAbuseError(response: Response<*>?) = if (response?.code() == 409) {
        ResponseWrapper<Unit>(PMWsCallStateEnum.CONFLICT)
    } else null

    suspend fun submitAbuse(
        reviewId: Long,
        name: String,
        reason: ReportAbuseEnum
    ): ResponseWrapper<Unit> {

        // A null result from formatToken ends the call with TOKEN_REQUIRED before any request is
        // sent.
        val header = WebserviceUtils.formatToken(token)
            ?: return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)

        val parameters = AbuseInput(name, reason.value).parameters

        return try {
            service.submitAbuse(header, reviewId, parameters)
        } catch (error: Throwable) {
            // This return leaves submitAbuse directly, so a thrown error never reaches mapResponse
            // below.
            return WebServiceResponseMapper.mapError(error) { handleSubmitAbuseError(it) }
        }.let {
            WebServiceResponseMapper.mapResponse(it) { response -> handleSubmitAbuseError(response) }
        }
    }

}
