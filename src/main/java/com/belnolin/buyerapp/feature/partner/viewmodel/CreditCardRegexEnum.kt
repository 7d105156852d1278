package com.belnolin.buyerapp.feature.partner.viewmodel

import com.belnolin.buyerapp.R

/** The fields of a card: the pattern a value of that field matches, and the message that names it. */
enum class CreditCardRegexEnum(val regex: String, val messageId: Int) {
    DATE("^(0[1-9]|1[0-2])/?([0-9]{2}|[0-9]{4})$", R.string.credit_card_date_copied),
    CVC("^[0-9]{3,4}$", R.string.credit_card_cvc_copied),
    CREDIT_CARD("^([0-9]{4} ?){3}[0-9]{1,7}$", R.string.credit_card_number_copied)
}
