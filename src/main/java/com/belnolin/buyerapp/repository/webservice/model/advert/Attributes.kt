package com.belnolin.buyerapp.repository.webservice.model.advert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Attributes
 */
@Parcelize
data class Attributes(
    var color: String? = null,
    var size: String? = null,
    var values: Map<String,String>? = null
) : Parcelable
