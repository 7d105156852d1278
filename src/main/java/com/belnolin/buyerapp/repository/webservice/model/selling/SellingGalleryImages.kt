package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingGalleryImages
 */
@Parcelize
data class SellingGalleryImages(
    var imageId: Long? = null,
    var url: String? = null
) : Parcelable
