package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AdvertTypeCount
 */
@Parcelize
data class AdvertTypeCount(
    var type: String? = null,
    var count: Int? = null,
    var advertType: PMAdvertTypeEnum? = null,
    var price: Double? = null
) : Parcelable
