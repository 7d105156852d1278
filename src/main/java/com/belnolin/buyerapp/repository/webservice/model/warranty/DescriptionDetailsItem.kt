package com.belnolin.buyerapp.repository.webservice.model.warranty

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: DescriptionDetailsItem
 */
@Parcelize
data class DescriptionDetailsItem(
    var title: String? = null,
    var description: String? = null
) : Parcelable
