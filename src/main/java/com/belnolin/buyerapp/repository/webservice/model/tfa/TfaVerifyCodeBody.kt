package com.belnolin.buyerapp.repository.webservice.model.tfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TfaVerifyCodeBody
 */
@Parcelize
data class TfaVerifyCodeBody(
    var verificationCode: String? = null
) : Parcelable
