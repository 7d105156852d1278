package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ItemElement
 */
@Parcelize
data class ItemElement(
    var imageUrl: String? = null,
    var link: String? = null,
    var title: String? = null,
    var label: String? = null
) : Parcelable
