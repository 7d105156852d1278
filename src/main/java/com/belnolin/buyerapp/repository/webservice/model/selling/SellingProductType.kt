package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingProductType
 */
@Parcelize
data class SellingProductType(
    var sellerType: String? = null,
    var label: String? = null
) : Parcelable
