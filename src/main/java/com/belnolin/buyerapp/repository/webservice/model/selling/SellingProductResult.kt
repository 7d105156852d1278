package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingProductResult
 */
@Parcelize
data class SellingProductResult(
    var product: SellingProduct? = null,
    var type: SellingProductType? = null,
    var user: SellingUserInfo? = null
) : Parcelable
