package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: EnergyConsumption
 */
@Parcelize
data class EnergyConsumption(
    var energyClass: String? = null,
    var labelUrl: String? = null,
    var sheetUrl: String? = null,
    var index: String? = null
) : Parcelable
