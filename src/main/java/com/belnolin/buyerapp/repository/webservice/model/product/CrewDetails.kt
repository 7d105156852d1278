package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CrewDetails
 */
@Parcelize
data class CrewDetails(
    var brand: Brand? = null,
    var access: Access? = null
) : Parcelable
