package com.belnolin.buyerapp.repository.webservice.model.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Kyc
 */
@Parcelize
data class Kyc(
    var kycFormLink: String? = null,
    var kycStatus: String? = null
) : Parcelable
