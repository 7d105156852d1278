package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: how many adverts of one kind a product has, and how many of the selected quality
 */
@Parcelize
data class AdvertCountDetail(
    var total: Int? = null,
    var selectedQuality: Int? = null
) : Parcelable
