package com.belnolin.buyerapp.repository.webservice.model.advert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BuyerProtection
 */
@Parcelize
data class BuyerProtection(
    var amount: Double? = null,
    var label: String? = null,
    var cmsLink: String? = null
) : Parcelable
