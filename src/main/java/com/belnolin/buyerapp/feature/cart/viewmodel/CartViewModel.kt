package com.belnolin.buyerapp.feature.cart.viewmodel

import com.belnolin.buyerapp.repository.model.CartRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.IDLE
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * The cart web page: the redirect it is opened through (the cart token and id), and the item
 * count, refreshed from the web service into the cart singleton when the page opens.
 */
class CartViewModel(
    private val repository: CartRepository = CartRepository()
) {

    private var errorMessage: String? = null

    private val callState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(IDLE)

    fun getCallState(): Observable<PMWsCallStateEnum> = callState

    fun getErrorMessage(): String? = errorMessage

    fun getToken(): String? = repository.getToken()

    fun getPurchaseId(): Long? = repository.getCartId()

    /** Without a cart token and id there is nothing to hand to the redirect: the plain cart page opens. */
    fun shouldSkipRedirect(): Boolean = getToken().isNullOrEmpty() || getPurchaseId() == null

    /** The URL without its query and fragment. */
    fun cleanUrl(url: String?): String? = url?.substringBefore('#')?.substringBefore('?')

    fun loadCartItemCount(): Disposable =
        repository.getCartItemsCount()
            .subscribeOn(Schedulers.io())
            .subscribe { response -> onCartItemCount(response) }

    private fun onCartItemCount(response: ResponseWrapper<Cart>) {
        // Only a String error body is kept.
        errorMessage = response.errorBody as? String
        val state = response.state
        if (state == SUCCESS) response.body?.let { repository.updateCart(it) }
        // Each result is delivered once: a late subscriber gets IDLE.
        callState.onNext(state)
        callState.onNext(IDLE)
    }
}
