package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ItemAction
 */
@Parcelize
data class ItemAction(
    var title: String? = null,
    var url: String? = null
) : Parcelable
