/*
 * Loads the user's credit cards from the repository and reports the call through stateSubject.
 * That subject starts at IDLE, moves to IN_PROGRESS, then to SUCCESS or ERROR, and then back to
 * IDLE. Cards are kept for getCards to read after SUCCESS.
 */
package com.belnolin.buyerapp.feature.partner.viewmodel

import com.belnolin.buyerapp.repository.model.ClubRPayAddCardRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class ClubRPayAddCardViewModel(private val repository: ClubRPayAddCardRepository = ClubRPayAddCardRepository()) {

    val stateSubject: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    private var cards: List<*>? = null

    fun getCards(): List<*>? {
        return cards
    }

    fun fetchCards(): Disposable {
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)

        // The caller owns the returned Disposable. A null body or an empty list counts as an
        // error, and cards from an earlier fetch stay in place.
        return repository.getUserCreditCards().subscribe {responseWrapper ->
            if (responseWrapper.state == PMWsCallStateEnum.SUCCESS
                && responseWrapper.body is List<*>?
                && responseWrapper.body?.isNotEmpty() == true){
                storeCards(responseWrapper.body as List<*>)
            } else {
                emitError()
            }
        }
    }

    private fun storeCards(cards: List<*>) {
        this@ClubRPayAddCardViewModel.cards = cards
        stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
        // A BehaviorSubject replays only its latest value, so a subscriber that joins after this
        // line sees IDLE, not SUCCESS.
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun emitError() {
        stateSubject.onNext(PMWsCallStateEnum.ERROR)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }
}
