package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Sections
 */
@Parcelize
data class Sections(
    var entry: List<Section>? = null
) : Parcelable
