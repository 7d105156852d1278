/*
 * Deletes a saved card through the repository and reports the result on stateSubject. deleteCard
 * emits IN_PROGRESS and subscribes. The handler then emits SUCCESS or the response's own state,
 * and IDLE after either one. On failure errorMessage is set before the state is emitted, so
 * observers of that state can read it. Callers set card, and it is used only to build the
 * displayed identifier.
 */
package com.belnolin.buyerapp.feature.paymentmethods.viewmodel

import com.belnolin.buyerapp.extension.abbreviateMiddle
import com.belnolin.buyerapp.repository.model.PaymentMethodsDeleteCardRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class PaymentMethodsDeleteCardViewModel(
    private val repository: PaymentMethodsDeleteCardRepository = PaymentMethodsDeleteCardRepository()
) {

    var errorMessage: String? = null
        private set

    /**
     * A BehaviorSubject replays its latest value, and every result is followed by IDLE, so a
     * subscriber that arrives late sees IDLE rather than the result.
     */
    val stateSubject = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    var card: CreditCard? = null

    /**
     * The caller owns the returned Disposable and must dispose it to drop the pending response.
     */
    fun deleteCard(cardId: Int): Disposable {
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.deleteCard(cardId).subscribe(this::handleDeleteResponse)
    }

    /**
     * Null when no card is set; otherwise falls back to the raw identifier if abbreviation yields
     * null.
     */
    fun getCardIdentifier(): String? = card?.identifier?.abbreviateMiddle() ?: card?.identifier

    private fun handleDeleteResponse(response: ResponseWrapper<*>) {
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            emitSuccess()
        } else {
            emitState(response, stateSubject)
        }
    }

    private fun emitSuccess() {
        stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    // Keeps the error body as message when it is text, then publishes the state and goes back to idle
    private fun emitState(response: ResponseWrapper<*>, subject: BehaviorSubject<PMWsCallStateEnum>) {
        errorMessage = response.errorBody as? String
        subject.onNext(response.state)
        subject.onNext(PMWsCallStateEnum.IDLE)
    }
}
