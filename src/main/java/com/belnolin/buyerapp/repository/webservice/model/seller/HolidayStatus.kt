package com.belnolin.buyerapp.repository.webservice.model.seller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: the seller's holidays
 */
@Parcelize
data class HolidayStatus(
    var onHoliday: Boolean? = null,
    var endDate: Long? = null
) : Parcelable
