package com.belnolin.buyerapp.repository.webservice.model

/**
 * State of a webservice call, as the screens show it
 */
enum class PMWsCallStateEnum {
    IDLE,
    IN_PROGRESS,
    SUCCESS,
    ERROR,
    CANCEL,
    DEPRECATED,
    NO_DATA,
    MORE,
    NO_MORE,
    TOKEN_REQUIRED,
    BAD_PARAMETERS,
    CONFLICT,
    NOT_FOUND,
    INTERNAL_SERVER_ERROR
}
