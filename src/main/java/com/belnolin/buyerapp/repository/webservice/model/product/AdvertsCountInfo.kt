package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AdvertsCountInfo
 */
@Parcelize
data class AdvertsCountInfo(
    var newCount: Int? = null,
    var usedCount: Int? = null,
    var refurbishedCount: Int? = null,
    var collectibleCount: Int? = null,
    var total: Int? = null
) : Parcelable
