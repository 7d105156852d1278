package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingFormRequestParameters
 */
@Parcelize
data class SellingFormRequestParameters(
    var values: Map<String,String>? = null,
    var photos: List<SellingFormPhoto>? = null
) : Parcelable {
    fun getValuesByKey(key: String): String? = values?.get(key)
}
