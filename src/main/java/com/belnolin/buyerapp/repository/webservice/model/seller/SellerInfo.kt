package com.belnolin.buyerapp.repository.webservice.model.seller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellerInfo
 */
@Parcelize
data class SellerInfo(
    var onHoliday: Boolean? = null,
    var holidayCause: String? = null
) : Parcelable
