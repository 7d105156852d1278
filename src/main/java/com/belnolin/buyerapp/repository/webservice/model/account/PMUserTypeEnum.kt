/*
 * Lists the five kinds of account a user can have.
 */
package com.belnolin.buyerapp.repository.webservice.model.account

/**
 * Values: PMUserTypeEnum
 */
enum class PMUserTypeEnum {
    GUEST,
    PRO,
    SELLER_PART,
    SELLER_PRO,
    BUYER
}
