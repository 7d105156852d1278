package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingPageInformation
 */
@Parcelize
data class SellingPageInformation(
    var count: SellingCount? = null,
    var event: List<SellingEvent>? = null,
    var shopOpened: Boolean? = null,
    var walletAvailableBalance: Double? = null,
    var walletOpened: Boolean? = null
) : Parcelable
