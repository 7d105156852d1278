package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingPageInformation
 */
@Parcelize
data class SellingPageInformation(
    var count: SellingCount? = null,
    var event: String? = null,
    var shopOpened: Boolean? = null,
    var walletAvailableBalance: Double? = null,
    var walletOpened: Boolean? = null
) : Parcelable
