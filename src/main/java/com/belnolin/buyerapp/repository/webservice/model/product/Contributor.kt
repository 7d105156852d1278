package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Contributor
 */
@Parcelize
data class Contributor(
    var caption: String? = null,
    var name: String? = null
) : Parcelable
