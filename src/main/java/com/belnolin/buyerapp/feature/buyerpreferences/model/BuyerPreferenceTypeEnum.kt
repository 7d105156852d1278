/*
 * Names what a buyer preference row stands for; a row's click posts its value in a
 * BuyerPreferenceClickEvent.
 */
package com.belnolin.buyerapp.feature.buyerpreferences.model

enum class BuyerPreferenceTypeEnum {
    PERSONAL_INFO,
    EMAIL,
    PASSWORD,
    ADDRESS,
    SECURITY
}
