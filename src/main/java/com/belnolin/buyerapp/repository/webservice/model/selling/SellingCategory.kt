package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingCategory
 */
@Parcelize
data class SellingCategory(
    var id: Long? = null,
    var key: String? = null,
    var label: String? = null,
    var prdTypeCode: Int? = null,
    var parentKey: String? = null,
    var children: List<SellingCategory>? = null
) : Parcelable
