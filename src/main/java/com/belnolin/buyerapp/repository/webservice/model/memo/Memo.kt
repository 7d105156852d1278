package com.belnolin.buyerapp.repository.webservice.model.memo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Memo
 */
@Parcelize
data class Memo(
    var productId: Long? = null,
    var title: String? = null,
    var caption: String? = null,
    var imageUrl: String? = null,
    var newPrice: Double? = null,
    var usedPrice: Double? = null,
    var collectiblePrice: Double? = null
) : Parcelable
