package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: DeclinationGroupsFromMFP
 */
@Parcelize
data class DeclinationGroupsFromMFP(
    var colors: List<String>? = null,
    var sizes: List<String>? = null
) : Parcelable
