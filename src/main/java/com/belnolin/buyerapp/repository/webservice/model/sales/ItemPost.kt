package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ItemPost
 */
@Parcelize
data class ItemPost(
    var content: String? = null,
    var author: String? = null,
    var date: String? = null
) : Parcelable
