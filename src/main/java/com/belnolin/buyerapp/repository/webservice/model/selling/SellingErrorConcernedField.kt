package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingErrorConcernedField
 */
@Parcelize
data class SellingErrorConcernedField(
    var key: String? = null,
    var message: String? = null
) : Parcelable
