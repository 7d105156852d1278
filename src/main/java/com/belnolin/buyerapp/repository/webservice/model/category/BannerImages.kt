package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BannerImages
 */
@Parcelize
data class BannerImages(
    var small: String? = null,
    var mobile: String? = null,
    var tablet: String? = null
) : Parcelable
