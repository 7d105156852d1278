package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WarrantyInfo
 */
@Parcelize
data class WarrantyInfo(
    var title: String? = null,
    var description: List<Description>? = null,
    var iconUrl: String? = null,
    var titleLink: String? = null,
    var cmsLink: String? = null
) : Parcelable
