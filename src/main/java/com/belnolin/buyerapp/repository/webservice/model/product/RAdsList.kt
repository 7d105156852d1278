package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: RAdsList
 */
@Parcelize
data class RAdsList(
    var ads: List<RAd>? = null
) : Parcelable
