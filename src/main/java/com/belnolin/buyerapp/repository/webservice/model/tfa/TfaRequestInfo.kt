package com.belnolin.buyerapp.repository.webservice.model.tfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TfaRequestInfo
 */
@Parcelize
data class TfaRequestInfo(
    var id: Long? = null,
    var phoneNumber: String? = null,
    var amount: Double? = null,
    var expires: Long? = null
) : Parcelable
