package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Recommendations
 */
@Parcelize
data class Recommendations(
    var placements: MutableList<Placement>? = null
) : Parcelable
