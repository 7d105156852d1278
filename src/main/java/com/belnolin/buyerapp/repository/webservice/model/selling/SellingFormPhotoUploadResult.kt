package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingFormPhotoUploadResult
 */
@Parcelize
data class SellingFormPhotoUploadResult(
    var imageId: Long? = null
) : Parcelable
