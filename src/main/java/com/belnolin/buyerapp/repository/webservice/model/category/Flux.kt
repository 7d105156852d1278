package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Flux
 */
@Parcelize
data class Flux(
    var products: List<FluxProduct>? = null,
    var block: CategoryHomeBlock? = null
) : Parcelable
