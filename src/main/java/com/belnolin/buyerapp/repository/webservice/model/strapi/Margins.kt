package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Margins
 */
@Parcelize
data class Margins(
    var marginTop: String? = null,
    var marginBottom: String? = null
) : Parcelable
