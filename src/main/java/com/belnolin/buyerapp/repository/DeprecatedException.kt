package com.belnolin.buyerapp.repository

import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper

/**
 * Exception carrying the webservice response that reported a deprecation
 */
class DeprecatedException(error : ResponseWrapper<*>) : Throwable() {

    /**
     * Exposes the wrapped response so code catching this can read it.
     */
    val responseWrapper = error
}
