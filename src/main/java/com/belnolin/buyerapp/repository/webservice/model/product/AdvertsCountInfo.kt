package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AdvertsCountInfo
 */
@Parcelize
data class AdvertsCountInfo(
    var new: Int? = null,
    var used: AdvertCountDetail? = null,
    var refurbished: AdvertCountDetail? = null,
    var collectible: AdvertCountDetail? = null,
    var total: Int? = null
) : Parcelable
