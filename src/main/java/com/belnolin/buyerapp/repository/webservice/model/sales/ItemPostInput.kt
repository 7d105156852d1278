package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ItemPostInput
 */
@Parcelize
data class ItemPostInput(
    var itemId: Long? = null,
    var content: String? = null
) : Parcelable
