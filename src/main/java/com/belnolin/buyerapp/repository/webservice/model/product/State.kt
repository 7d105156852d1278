package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: State
 */
@Parcelize
data class State(
    var type: String? = null,
    var label: String? = null,
    var count: Int? = null,
    var unavailable: Boolean? = null,
    var bestPrice: Double? = null,
    val quality: PMAdvertQualityEnum? = null,
    val description: String? = null,
    val price: Double? = null,
    val cmsLink: String? = null
) : Parcelable
