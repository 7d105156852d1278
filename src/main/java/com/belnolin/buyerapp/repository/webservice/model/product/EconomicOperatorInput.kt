package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: EconomicOperatorInput
 */
@Parcelize
data class EconomicOperatorInput(
    var cnames: List<String>? = null
) : Parcelable {
    /**
     * The fields that are set, as request parameters
     */
    val parameters: Map<String, String>
        get() = listOfNotNull(
            cnames?.let { "cnames" to it.joinToString(",") }
        ).toMap()
}
