package com.belnolin.buyerapp.repository.webservice.model.seller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellerHolidayInfo
 */
@Parcelize
data class SellerHolidayInfo(
    var onHoliday: Boolean? = null,
    var holidayCause: String? = null,
    var startDate: String? = null,
    var endDate: String? = null
) : Parcelable
