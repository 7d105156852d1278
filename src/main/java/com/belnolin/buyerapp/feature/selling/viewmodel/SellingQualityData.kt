package com.belnolin.buyerapp.feature.selling.viewmodel

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum
import kotlinx.parcelize.Parcelize

/** A condition the product type can be sold in; some are open to professional sellers only. */
@Parcelize
data class SellingQualityData(
    val quality: SellingAdvertQualityEnum? = null,
    val proOnly: Boolean = false
) : Parcelable
