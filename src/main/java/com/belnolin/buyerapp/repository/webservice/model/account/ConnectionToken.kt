package com.belnolin.buyerapp.repository.webservice.model.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ConnectionToken
 */
@Parcelize
data class ConnectionToken(
    var tokenId: String? = null,
    var tokenType: String? = null
) : Parcelable
