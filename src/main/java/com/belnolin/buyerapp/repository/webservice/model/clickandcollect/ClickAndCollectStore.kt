package com.belnolin.buyerapp.repository.webservice.model.clickandcollect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ClickAndCollectStore
 */
@Parcelize
data class ClickAndCollectStore(
    var userAccountId: Long? = null,
    var pickupStoreId: String? = null,
    var name: String? = null,
    var address: StoreAddress? = null,
    var distanceText: String? = null,
    var currentOpeningRange: OpeningRange? = null,
    var nextOpeningRange: OpeningRange? = null,
    var location: StoreLocation? = null
) : Parcelable
