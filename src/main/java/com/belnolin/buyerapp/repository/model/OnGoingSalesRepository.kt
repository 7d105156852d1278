package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.SalesManagementService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementResult
import com.belnolin.buyerapp.util.WebserviceUtils

import java.net.HttpURLConnection

import retrofit2.HttpException

/**
 * Model repository that fetch current user's on going sales
 *
 */
class OnGoingSalesRepository(
    private val salesService: SalesManagementService =
        PMRestClient.shared.salesManagementService,
    private val userDataPreferences: UserDataPreferences =
        UserDataPreferences
) {

    /**
     * getItems reads this twice: once for the null check and once to build the credential.
     */
    private fun getToken(): String? = userDataPreferences.getTokenLight()

    /**
     * When no user type is stored, this returns an empty string instead of null.
     */
    fun getSellerType(): String = userDataPreferences.getUserTypeName() ?: ""

    fun isGuest(): Boolean = userDataPreferences.isGuest

    /**
     * Maps a forbidden HTTP error to NO_DATA, any other error to null
     */
    private fun <T> handleGetItemsError(throwable: Throwable): ResponseWrapper<T>? {
        // Only a Retrofit HttpException carries a status code; any other throwable falls through
        // to null.
        if (throwable is HttpException) {
            // response() may be null, and then the comparison is false and the result is null.
            if(throwable.response()?.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                return ResponseWrapper(
                    state = PMWsCallStateEnum.NO_DATA
                )
            }
        }
        // Every failure other than a 403 yields null from this handler.
        return null
    }

    /**
     * Fetch current user's on going sales based on product ID
     *
     * @param productId on going sales product id
     *
     * @return [ResponseWrapper] with [SalesManagementResult] or with [PMWsCallStateEnum]:
     * - TOKEN_REQUIRED
     * - NO_DATA
     * - NETWORK_ERROR
     * - otherwise NULL
     */
    suspend fun getItems(productId: String): ResponseWrapper<SalesManagementResult>? {
        // Without a token, no request is made and the caller gets TOKEN_REQUIRED.
        if (getToken() == null) {
            return ResponseWrapper(
                state = PMWsCallStateEnum.TOKEN_REQUIRED
            )
        }
        // On success, the result field is wrapped with SUCCESS. On failure, handleGetItemsError is
        // passed to the mapper, so a 403 becomes NO_DATA.
        return runCatching {
            salesService.getItems(
                apiKey = WebserviceUtils.formatToken(getToken()),
                productId = productId
            )
        }.fold(
            onSuccess = {
                ResponseWrapper(
                    state = PMWsCallStateEnum.SUCCESS,
                    body = it.result
                )
            },
            onFailure = {
                WebServiceResponseMapper.mapError(it) { throwable -> handleGetItemsError<Any>(throwable) }
            }
        )
    }
}
