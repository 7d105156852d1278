package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AdvertTypeCount
 */
@Parcelize
data class AdvertTypeCount(
    var type: String? = null,
    var count: Int? = null
) : Parcelable
