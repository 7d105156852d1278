/*
 * Holds the payment-methods list and runs two request flows. loadCards clears items, fetches cards
 * and on success fills items with a header followed by one entry per card, then emits SUCCESS and
 * IDLE on cardsState. updateFavoriteCard reports on favoriteState in the same way. setDefaultCard
 * changes isFavorite on the card objects inside items, so anything that reads items sees the
 * change without a reload. state keeps the last load result and is reset by clearItems.
 */
package com.belnolin.buyerapp.feature.paymentmethods.viewmodel

import androidx.lifecycle.ViewModel
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.model.PaymentMethodsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlin.Pair

class PaymentMethodsViewModel(
    private val repository: PaymentMethodsRepository = PaymentMethodsRepository()
): ViewModel() {

    var state: PMWsCallStateEnum? = null
        private set
    private var errorMessage: String? = null
    var cardUpdated: Boolean = false

    val cardsState =
        BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    val favoriteState =
        BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    /**
     * The header sits at index 0, so the card at position i in the response is stored at index i +
     * 1.
     */
    val items: MutableList<Pair<ListViewAdapterItemTypeEnum, Any?>> = mutableListOf()

    fun clearItems() {
        items.clear()
        state = null
    }

    fun loadCards(): Disposable {
        // Clearing before the request means a failed load leaves items empty and state null until
        // the response arrives.
        clearItems()
        cardsState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.getUserCreditCards().subscribe(this::handleCardsResponse)
    }

    fun updateFavoriteCard(cardId: Int): Disposable {
        favoriteState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.updateFavoriteCard(cardId).subscribe(this::handleFavoriteResponse)
    }

    private fun handleCardsResponse(response: ResponseWrapper<*>) {
        state = response.state
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            // A null body produces a list that holds only the header.
            val cards = response.body as List<CreditCard>?
            populateItems(cards)
        } else {
            emitState(response, cardsState)
        }
    }

    private fun handleFavoriteResponse(response: ResponseWrapper<*>) {
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            emitFavoriteSuccess()
        } else {
            emitState(response, favoriteState)
        }
    }

    // Keeps the error body as message when it is text, then publishes the state and goes back to idle
    private fun emitState(response: ResponseWrapper<*>, subject: BehaviorSubject<PMWsCallStateEnum>) {
        errorMessage = response.errorBody as? String
        subject.onNext(response.state)
        subject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun populateItems(cards: List<CreditCard>?) {
        // The header stores a string resource id, not text.
        items.add(Pair(ListViewAdapterItemTypeEnum.HEADER, R.string.commonui_my_cards))
        cards?.forEach {
            items.add(Pair(ListViewAdapterItemTypeEnum.VALUE, it))
        }
        cardsState.onNext(PMWsCallStateEnum.SUCCESS)
        cardsState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun emitFavoriteSuccess() {
        favoriteState.onNext(PMWsCallStateEnum.SUCCESS)
        favoriteState.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * position indexes items, header included, and null does nothing. For example, with items
     * [header, A (favorite), B], setDefaultCard(2) clears A and flags B. Index 0 clears every flag
     * and sets none, and an index past the end throws IndexOutOfBoundsException after the flags
     * have been cleared.
     */
    fun setDefaultCard(position: Int?) {
        position?.let { index ->
            items.forEach {
                if (it.first == ListViewAdapterItemTypeEnum.VALUE && (it.second as? CreditCard)?.isFavorite == true)
                    ((it.second) as? CreditCard)?.isFavorite = false
            }
            (items[index].second as? CreditCard)?.isFavorite = true
        }
    }
}
