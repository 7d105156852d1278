package com.belnolin.buyerapp.repository.webservice.model

/**
 * Answer that carries a result and, when the server refused part of it, its errors
 */
data class ResponseWithError<T, E>(val result: T? = null, val errors: E? = null)
