package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ClubRPayToken
 */
@Parcelize
data class ClubRPayToken(
    var token: String? = null,
    var expirationDate: String? = null
) : Parcelable
