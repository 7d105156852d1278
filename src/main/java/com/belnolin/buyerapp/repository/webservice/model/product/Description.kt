package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Description
 */
@Parcelize
data class Description(
    var title: String? = null,
    var text: String? = null,
    var iconUrl: String? = null
) : Parcelable
