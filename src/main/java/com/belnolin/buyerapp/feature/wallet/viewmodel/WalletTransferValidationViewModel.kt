package com.belnolin.buyerapp.feature.wallet.viewmodel

import com.belnolin.buyerapp.repository.model.WalletTransferValidationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.wallet.TransferResult
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletError
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferInput
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * A ViewModel for the wallet transfer validation.
 */

class WalletTransferValidationViewModel(
    private val repository: WalletTransferValidationRepository = WalletTransferValidationRepository()
) {

    /** The state of the service calls, observed by the view. */
    private val stateSubject = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    private var error: WalletError? = null
    /**
     * Not cleared by a new call or by a success, so it can still hold the text of an earlier
     * failure.
     */
    private var errorMessage: String? = null
    private var pendingPayoutId : Long? = null

    /**
     * Cancels the transfers identified by the input in parameter.
     * Process result and notify observers.
     * @param[walletTransferInput] The [WalletTransferInput] listing transfers to cancel.
     */
    fun cancelTransfer(walletTransferInput: WalletTransferInput): Disposable {
        error = null

        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.cancelTransfer(walletTransferInput)
            .subscribe { handleResponse(it) }
    }

    /**
     * Publish the error state to observers.
     */
    private fun handleError(wrapper: ResponseWrapper<*>) {
        // An error body that is not a String sets the message to null.
        errorMessage = wrapper.errorBody as? String
        stateSubject.onNext(wrapper.state)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * Process the response of the service call and notify observers.
     */
    private fun handleResponse(wrapper: ResponseWrapper<*>) {
        if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
            // A null body still counts as success and is reported as SUCCESS with no pending
            // payout.
            handleTransferResult(wrapper.body as TransferResult?)
        } else {
            handleError(wrapper)
        }
    }

    /**
     * Handle the result of the transfer.
     * @param[transferResult] The result of the transfer.
     */
    private fun handleTransferResult(transferResult: TransferResult?) {
        // Overwritten on every successful response. A result without a pending payout clears an id
        // kept from an earlier call.
        pendingPayoutId = transferResult?.pendingPayoutId

        // A pending payout is reported as MORE, otherwise as SUCCESS
        if (pendingPayoutId != null) {
            stateSubject.onNext(PMWsCallStateEnum.MORE)
        } else {
            stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
        }

        // Falling back to IDLE keeps the BehaviorSubject from replaying MORE or SUCCESS to
        // subscribers that join later.
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    fun getErrorMessage() = errorMessage

    fun getStateSubject() = stateSubject

    fun getPendingPayoutId() = pendingPayoutId
}
