package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FundConfiguration
 */
@Parcelize
data class FundConfiguration(
    var type: String? = null,
    var value: Double? = null
) : Parcelable
