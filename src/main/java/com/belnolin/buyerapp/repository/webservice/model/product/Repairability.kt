package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Repairability
 */
@Parcelize
data class Repairability(
    var score: Double? = null,
    var imageUrl: String? = null,
    var url: String? = null
) : Parcelable
