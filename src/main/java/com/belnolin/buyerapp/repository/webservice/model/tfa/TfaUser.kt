package com.belnolin.buyerapp.repository.webservice.model.tfa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TfaUser
 */
@Parcelize
data class TfaUser(
    var verified: Boolean? = null,
    var phoneNumber: String? = null,
    var email: String? = null
) : Parcelable
