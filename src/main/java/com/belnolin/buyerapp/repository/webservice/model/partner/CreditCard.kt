package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CreditCard
 */
@Parcelize
data class CreditCard(
    var id: Int? = null,
    var identifier: String? = null,
    var scheme: SchemeEnum? = null,
    var expirationDate: Long? = null,
    var isExpired: Boolean? = null,
    var isFavorite: Boolean? = null
) : Parcelable
