package com.belnolin.buyerapp.repository.webservice.model.clickandcollect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PickUpStoreDetails
 */
@Parcelize
data class PickUpStoreDetails(
    var pickupStoreId: String? = null,
    var name: String? = null,
    var address: StoreAddress? = null,
    var openings: List<StoreOpening>? = null
) : Parcelable
