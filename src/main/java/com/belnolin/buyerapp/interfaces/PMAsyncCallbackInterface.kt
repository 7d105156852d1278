package com.belnolin.buyerapp.interfaces

/**
 * Outcome of an asynchronous step that has no result value.
 */
interface PMAsyncCallbackInterface {
    fun onSuccess()
    fun onError()
}
