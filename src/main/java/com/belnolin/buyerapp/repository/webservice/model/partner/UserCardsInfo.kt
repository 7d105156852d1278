package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: UserCardsInfo
 */
@Parcelize
data class UserCardsInfo(
    var configuration: CardConfiguration? = null,
    var creditCards: List<CreditCard>? = null,
    var oneTimeCard: OneTimeCard? = null
) : Parcelable
