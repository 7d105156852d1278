package com.belnolin.buyerapp.repository.webservice.model.advert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: MonthlyPayment
 */
@Parcelize
data class MonthlyPayment(
    var monthlyAmount: Double? = null,
    var numberOfMonths: Int? = null,
    var totalAmount: Double? = null,
    var fees: Double? = null,
    var image: String? = null,
    var title: String? = null,
    var description: String? = null,
    var legalInfo: String? = null,
    var link: String? = null,
    var linkLabel: String? = null
) : Parcelable
