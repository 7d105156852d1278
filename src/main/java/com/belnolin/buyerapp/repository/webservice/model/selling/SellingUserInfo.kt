package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingUserInfo
 */
@Parcelize
data class SellingUserInfo(
    var isPro: Boolean? = null,
    var zipCode: String? = null,
    var phoneNumber: String? = null
) : Parcelable
