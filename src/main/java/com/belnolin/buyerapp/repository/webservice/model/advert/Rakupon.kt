package com.belnolin.buyerapp.repository.webservice.model.advert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Rakupon
 */
@Parcelize
data class Rakupon(
    var code: String? = null,
    var amount: Double? = null,
    var label: String? = null,
    var endDate: String? = null,
    var secretName: String? = null,
    var reductionAmount: Double? = null,
    var purchaseMinimumAmount: Double? = null
) : Parcelable
