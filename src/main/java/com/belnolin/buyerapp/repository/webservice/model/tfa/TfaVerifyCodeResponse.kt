package com.belnolin.buyerapp.repository.webservice.model.tfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TfaVerifyCodeResponse
 */
@Parcelize
data class TfaVerifyCodeResponse(
    var verificationToken: String? = null
) : Parcelable
