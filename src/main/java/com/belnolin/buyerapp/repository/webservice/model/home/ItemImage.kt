package com.belnolin.buyerapp.repository.webservice.model.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ItemImage
 */
@Parcelize
data class ItemImage(
    var id: String? = null,
    var xtatc: String? = null,
    var imgUrl: String? = null,
    var name: String? = null,
    var url: String? = null
) : Parcelable
