/*
 * Submits a code entered by the seller for an ongoing order to the sales management service and
 * wraps the outcome in a ResponseWrapper. A successful call becomes SUCCESS carrying the service's
 * result. A thrown error goes to WebServiceResponseMapper.mapError with handleSubmitFormError as a
 * custom handler. That handler maps HTTP 5xx responses to INTERNAL_SERVER_ERROR and returns null
 * otherwise.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.SalesManagementService
import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.util.WebserviceUtils

import retrofit2.HttpException

class SalesDetailsOnGoingSellerInputCodeRepository(
    private val salesService: SalesManagementService =
        PMRestClient.shared.salesManagementService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    private val token: String?
        get() = userDataPreferences.getTokenLight()

    suspend fun validateSellerInputCode(
        orderId: Long,
        code: String
    ): ResponseWrapper<String?> {
        // Declared before the try so it is usable after it; the catch always returns, so the val
        // is definitely assigned past that point.
        val responseWs: PMWebServiceResponse<String?>
        try {
            responseWs =
                salesService.validateSellerInputCode(WebserviceUtils.formatToken(token), orderId, code)
        } catch (throwable: Throwable) {
            return WebServiceResponseMapper.mapError(
                throwable
            ) { error -> handleSubmitFormError<Any>(error) }
        }
        // Only the result payload is forwarded, and the state is set to SUCCESS without reading
        // any other field of the response.
        return ResponseWrapper(
            PMWsCallStateEnum.SUCCESS,
            responseWs.result
        )
    }

    fun <T> handleSubmitFormError(throwable: Throwable?): ResponseWrapper<T>? {
        if (throwable is HttpException &&
            (throwable.response()?.code() ?: 0) >= 500
        ) {
            return ResponseWrapper(PMWsCallStateEnum.INTERNAL_SERVER_ERROR)
        }
        return null
    }
}
