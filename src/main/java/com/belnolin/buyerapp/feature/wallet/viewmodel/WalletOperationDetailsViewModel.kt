package com.belnolin.buyerapp.feature.wallet.viewmodel

import com.belnolin.buyerapp.repository.model.WalletOperationDetailsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperationDetailsResult
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * A ViewModel for the wallet operation details.
 */

class WalletOperationDetailsViewModel(
        private val operationId: Long,
        private val repository: WalletOperationDetailsRepository = WalletOperationDetailsRepository()
) {

    /** The state of the service calls, observed by the view. */
    private val stateSubject = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    private var result: WalletOperationDetailsResult? = null
    /**
     * Null before the first fetch, so the first request carries no token. isLastPage() also
     * reports true until a result arrives.
     */
    private var nextToken: Long? = null
    private var errorMessage: String? = null
    private var items: MutableList<Any?> = mutableListOf()

    /**
     * Fetches the next page of details of the current operation.
     * Process result and notify observers.
     */
    fun fetchDetails(): Disposable  {
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)

        // Sends the token from the last successful page. A failed call leaves it unchanged, so a
        // retry asks for the same page again.
        return repository.fetchOperationsDetails(operationId = operationId.toString(), offset = nextToken)
            .subscribe { handleResult(it) }
    }

    /**
     * Publish the error state to observers.
     */
    private fun handleError(wrapper: ResponseWrapper<*>) {
        // An error body that is not a String gives a null message.
        errorMessage = wrapper.errorBody as? String
        stateSubject.onNext(wrapper.state)
        // Falling back to IDLE keeps the BehaviorSubject from replaying the outcome to subscribers
        // that join later.
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * Process the result of the service call and notify observers.
     */
    private fun handleResult(wrapper: ResponseWrapper<*>) {
        if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
            result = wrapper.body as WalletOperationDetailsResult?
            nextToken = (wrapper.body as WalletOperationDetailsResult?)?.nextToken
            stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
            stateSubject.onNext(PMWsCallStateEnum.IDLE)
        } else {
            handleError(wrapper)
        }
    }

    /**
     * Pages are accumulated only here, from the latest result. Calling it twice for the same
     * result appends that page twice.
     */
    fun addItems() {
        result?.items?.let {
            items.addAll(it)
        }
    }

    fun getErrorMessage() = errorMessage

    fun getStateSubject() = stateSubject

    fun getItems() = items

    fun getOperationId() = operationId

    fun isLastPage() = nextToken == null
}
