/*
 * Wraps three wallet-transfer calls on the wallet service, and each one sends the token read from
 * preferences at call time after formatting by WebserviceUtils. Partial validation and
 * cancellation return the service's Single unchanged, so callers handle their response and error
 * types themselves. The payment fetch keeps only the result part of the response.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.WalletService
import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.ResponseWithError
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletError
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletErrorField
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletPayment
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferInput
import com.belnolin.buyerapp.util.WebserviceUtils

import io.reactivex.Single

class WalletTransferRepository(
        private val service: WalletService = PMRestClient.shared.walletService,
        private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {
    private val token: String?
        get() = userDataPreferences.getTokenLight()

    fun transferPartialValidation(input: WalletTransferInput): Single<ResponseWithError<Any, WalletError>> {
        return service.transferPartialValidation(WebserviceUtils.formatToken(token), input)
    }

    fun fetchPayment(): Single<WalletPayment> {
        // Only the result field of the response is emitted; any other fields of the response are
        // dropped here.
        return service.getPayment(WebserviceUtils.formatToken(token)).map { it.result }
    }

    fun cancelTransfer(): Single<PMWebServiceResponse<ResponseWithError<Any, WalletErrorField>>> {
        return service.cancelTransfer(WebserviceUtils.formatToken(token))
    }
}
