package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: References
 */
@Parcelize
data class References(
    var ean: String? = null,
    var isbn: String? = null,
    var manufacturerReference: String? = null
) : Parcelable
