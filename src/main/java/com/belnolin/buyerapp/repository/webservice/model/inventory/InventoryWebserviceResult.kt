package com.belnolin.buyerapp.repository.webservice.model.inventory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: InventoryWebserviceResult
 */
@Parcelize
data class InventoryWebserviceResult(
    var result: InventoryResult? = null
) : Parcelable
