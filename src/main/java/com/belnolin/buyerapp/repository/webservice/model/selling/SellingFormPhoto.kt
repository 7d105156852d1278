package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingFormPhoto
 */
@Parcelize
data class SellingFormPhoto(
    var imageId: Long? = null,
    var url: String? = null,
    var rank: Int? = null,
    var fileName: String? = null
) : Parcelable
