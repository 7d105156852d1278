package com.belnolin.buyerapp.repository.webservice.model.tfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TfaValidateRequestResponse
 */
@Parcelize
data class TfaValidateRequestResponse(
    var success: Boolean? = null
) : Parcelable
