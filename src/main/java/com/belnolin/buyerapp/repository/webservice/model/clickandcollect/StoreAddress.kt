package com.belnolin.buyerapp.repository.webservice.model.clickandcollect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: StoreAddress
 */
@Parcelize
data class StoreAddress(
    var city: String? = null,
    var address1: String? = null,
    var address2: String? = null,
    var zip: String? = null
) : Parcelable
