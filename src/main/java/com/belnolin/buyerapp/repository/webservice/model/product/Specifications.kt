package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Specifications
 */
@Parcelize
data class Specifications(
    var sections: Sections? = null
) : Parcelable
