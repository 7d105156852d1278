package com.belnolin.buyerapp.repository.webservice.model.tfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TfaSmsResponse
 */
@Parcelize
data class TfaSmsResponse(
    var success: Boolean? = null,
    var expires: Long? = null
) : Parcelable
