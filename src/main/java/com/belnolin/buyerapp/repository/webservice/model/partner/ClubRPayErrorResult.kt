package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ClubRPayErrorResult
 */
@Parcelize
data class ClubRPayErrorResult(
    var errors: List<ClubRPayError>? = null
) : Parcelable
