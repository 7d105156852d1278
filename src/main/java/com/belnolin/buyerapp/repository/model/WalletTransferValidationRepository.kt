/*
 * Sends a wallet transfer to the server, with the user's light token formatted as the
 * Authorization header, and wraps the outcome in a ResponseWrapper through
 * WebServiceResponseMapper. A failed request becomes a mapped error value instead of an error
 * signal.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.WalletService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.wallet.TransferResult
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferInput
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single

/**
 * The last step of a wallet transfer: the transfers the input lists are sent for payout.
 */
class WalletTransferValidationRepository(
    private val service: WalletService = PMRestClient.shared.walletService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * cancelTransfer calls service.transfer. Because of onErrorReturn, request errors reach
     * subscribers as a wrapper built by mapError, delivered on success, so callers read the error
     * from the wrapper.
     */
    fun cancelTransfer(input: WalletTransferInput): Single<ResponseWrapper<TransferResult>> =
        service.transfer(WebserviceUtils.formatToken(userDataPreferences.getTokenLight()), input)
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }
}
