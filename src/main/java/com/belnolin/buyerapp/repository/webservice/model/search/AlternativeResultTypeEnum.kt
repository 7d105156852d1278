/*
 * Lists the three kinds of alternative result a search can give.
 */
package com.belnolin.buyerapp.repository.webservice.model.search

/**
 * Values: AlternativeResultTypeEnum
 */
enum class AlternativeResultTypeEnum {
    DID_YOU_MEAN,
    ENLARGEMENT,
    KEYWORD_COMBINATION
}
