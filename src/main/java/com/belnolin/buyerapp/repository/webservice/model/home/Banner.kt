package com.belnolin.buyerapp.repository.webservice.model.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Banner
 */
@Parcelize
data class Banner(
    var id: String? = null,
    var imageUrl: String? = null,
    var link: String? = null,
    var title: String? = null,
    var xtatc: String? = null
) : Parcelable
