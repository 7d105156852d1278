package com.belnolin.buyerapp.repository.webservice.model.seller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellerFeedbackResult
 */
@Parcelize
data class SellerFeedbackResult(
    var ratings: List<SellerFeedbackRating>? = null,
    var nextToken: String? = null
) : Parcelable
