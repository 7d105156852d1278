package com.belnolin.buyerapp.repository.webservice.model

/**
 * Result of a webservice call: its state, the body on success and what the error carried
 * (a message, a list of form errors or an error payload)
 */
data class ResponseWrapper<out T>(
    val state: PMWsCallStateEnum = PMWsCallStateEnum.IDLE,
    val body: T? = null,
    val errorBody: Any? = null
)
