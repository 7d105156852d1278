package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PutUpForSaleError
 */
@Parcelize
data class PutUpForSaleError(
    var code: String? = null,
    var message: String? = null
) : Parcelable
