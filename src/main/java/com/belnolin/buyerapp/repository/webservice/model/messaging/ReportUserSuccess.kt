package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ReportUserSuccess
 */
@Parcelize
data class ReportUserSuccess(
    var success: Boolean? = null
) : Parcelable
