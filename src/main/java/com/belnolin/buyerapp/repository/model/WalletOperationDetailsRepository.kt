/*
 * Fetches one page of a wallet operation's details and turns the outcome into a ResponseWrapper
 * that carries a call state. Successful responses go through WebServiceResponseMapper.mapResponse,
 * and stream errors are caught by onErrorReturn and passed to mapError. Both mapping steps receive
 * the public error handler as their callback. That handler maps HTTP 422 to NO_DATA, maps any
 * other HTTP code to ERROR, and returns null for errors that are not HTTP errors.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.WalletService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperationDetailsResult
import com.belnolin.buyerapp.util.WebserviceUtils

import io.reactivex.Single

import retrofit2.HttpException
import retrofit2.Response

class WalletOperationDetailsRepository(
        private val service: WalletService = PMRestClient.shared.walletService,
        private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {
    private val token: String?
        get() = userDataPreferences.getTokenLight()

    /**
     * The page size sent is always 15, and offset is forwarded as given, null included.
     */
    fun fetchOperationsDetails(operationId: String, offset: Long?): Single<ResponseWrapper<WalletOperationDetailsResult>> {
        return service.getOperationDetails(WebserviceUtils.formatToken(token), operationId, WALLET_OPERATION_RESULT_NUMBER, offset)
                .map {
                    WebServiceResponseMapper.mapResponse(it, {handleFetchOperationsDetailsError(it)})
                }
                .onErrorReturn {
                    WebServiceResponseMapper.mapError(it, {handleFetchOperationsDetailsError(it)})
                }

    }

    fun handleFetchOperationsDetailsError(error: Throwable?): ResponseWrapper<WalletOperationDetailsResult>? {
        if (error is HttpException) {
            // Casting the HTTP response selects the private overload below, which reads only the
            // status code.
            return handleFetchOperationsDetailsError(error.response() as Response<WalletOperationDetailsResult>)
        }
        // Any error that is not an HttpException, including null, gives null.
        return null
    }

    private fun handleFetchOperationsDetailsError(response: Response<WalletOperationDetailsResult>): ResponseWrapper<WalletOperationDetailsResult> {
        // 422 (unprocessable entity) is reported as no data rather than as an error
        return when (response.code()) {
            422 -> ResponseWrapper(PMWsCallStateEnum.NO_DATA)
            else -> ResponseWrapper(PMWsCallStateEnum.ERROR)
        }
    }

    companion object {
        private const val WALLET_OPERATION_RESULT_NUMBER = 15
    }
}
