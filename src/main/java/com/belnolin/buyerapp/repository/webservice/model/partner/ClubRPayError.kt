package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ClubRPayError
 */
@Parcelize
data class ClubRPayError(
    var code: String? = null,
    var message: String? = null
) : Parcelable
