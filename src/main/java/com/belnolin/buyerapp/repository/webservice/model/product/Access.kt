package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Access
 */
@Parcelize
data class Access(
    var tncUrl: String? = null,
    var link: String? = null,
    var code: String? = null,
    var conditions: List<String>? = null
) : Parcelable
