package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PowerSupply
 */
@Parcelize
data class PowerSupply(
    var included: Boolean? = null,
    var label: String? = null
) : Parcelable
