package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingItem
 */
@Parcelize
data class SellingItem(
    var prdTypeCode: Int? = null,
    var label: String? = null,
    var attributes: MutableList<Attribute>? = null
) : Parcelable
