/*
 * Bound function reference whose invocation calls refreshItemState on its receiver. The receiver
 * must be a SalesDetailsOnGoingFragment, or the cast in invokeOnDownloadReceived throws.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnDownloadReceivedReference(receiver: Any?) :
    FunctionReferenceImpl(0, receiver, SalesDetailsOnGoingFragment::class.java, "onDownloadReceived", "onDownloadReceived()V", 0),
    Function0<Any?> {
    override fun invoke() {
        invokeOnDownloadReceived()
    }

    fun invokeOnDownloadReceived() {
        (this.receiver as SalesDetailsOnGoingFragment).refreshItemState()
    }
}
