package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: OneTimeCard
 */
@Parcelize
data class OneTimeCard(
    var scheme: SchemeEnum? = null,
    var identifier: String? = null,
    var amount: Double? = null,
    var clubRPayToken: String? = null
) : Parcelable
