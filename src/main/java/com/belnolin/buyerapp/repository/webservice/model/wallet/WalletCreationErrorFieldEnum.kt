/*
 * Names nine wallet creation fields, from address to zip code, that an error may concern.
 */
package com.belnolin.buyerapp.repository.webservice.model.wallet

/**
 * Values: WalletCreationErrorFieldEnum
 */
enum class WalletCreationErrorFieldEnum {
    ADDRESS,
    BIRTH_CITY,
    BIRTH_COUNTRY,
    CITY,
    EMAIL,
    FIRST_NAME,
    LAST_NAME,
    RESIDENCE_COUNTRY,
    ZIP_CODE
}
