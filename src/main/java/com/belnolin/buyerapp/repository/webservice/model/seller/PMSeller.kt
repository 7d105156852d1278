package com.belnolin.buyerapp.repository.webservice.model.seller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PMSeller
 */
@Parcelize
data class PMSeller(
    var id: Long? = null,
    var login: String? = null,
    var type: String? = null,
    var averageScore: Double? = null,
    var saleCount: Int? = null,
    var imageUrl: String? = null,
    var description: String? = null
) : Parcelable
