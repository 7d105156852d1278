package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BestAdvertPickupData
 */
@Parcelize
data class BestAdvertPickupData(
    var storeName: String? = null,
    var city: String? = null,
    var distance: Int? = null,
    var bbaid: Long? = null
) : Parcelable
