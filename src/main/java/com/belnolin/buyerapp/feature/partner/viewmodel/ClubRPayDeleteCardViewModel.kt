/*
 * Deletes a card through the repository and reports the call through stateSubject, which starts at
 * IDLE, moves to IN_PROGRESS, and ends with a result state followed by IDLE. A failed call also
 * keeps the error body as text for getErrorMessage.
 */
package com.belnolin.buyerapp.feature.partner.viewmodel

import com.belnolin.buyerapp.repository.model.ClubRPayDeleteCardRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class ClubRPayDeleteCardViewModel(private val repository: ClubRPayDeleteCardRepository = ClubRPayDeleteCardRepository()) {

    private var errorMessage: String? = null

    fun getErrorMessage(): String? {
        return errorMessage
    }

    val stateSubject: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    fun requestDeleteCard(cardId: String?): Disposable {
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)

        return repository.deleteCard(cardId).subscribe { responseWrapper ->
            if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
                emitSuccess()
            } else {
                storeError(responseWrapper, stateSubject)
            }
        }
    }

    private fun emitSuccess() {
        stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun storeError(responseWrapper: ResponseWrapper<*>, subject: BehaviorSubject<PMWsCallStateEnum>?) {
        // errorMessage becomes null when the error body is not a String, and it changes only on
        // failure.
        errorMessage = responseWrapper.errorBody as? String
        // Emits the response's own state rather than a fixed ERROR, so any state other than
        // SUCCESS reaches subscribers as it is.
        subject?.onNext(responseWrapper.state)
        subject?.onNext(PMWsCallStateEnum.IDLE)
    }
}
