package com.belnolin.buyerapp.repository.webservice.model.tfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TfaBody
 */
@Parcelize
data class TfaBody(
    var phoneNumber: String? = null
) : Parcelable
