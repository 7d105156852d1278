package com.belnolin.buyerapp.repository.webservice.model.seller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellerFeedbackRating
 */
@Parcelize
data class SellerFeedbackRating(
    var note: Double? = null,
    var comment: String? = null,
    var author: String? = null,
    var date: String? = null
) : Parcelable
