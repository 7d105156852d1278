package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: OneTimeCardInput
 */
@Parcelize
data class OneTimeCardInput(
    var cardToken: String? = null,
    var amount: Double? = null,
    var merchantId: String? = null
) : Parcelable
