package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Review
 */
@Parcelize
data class Review(
    var id: Long? = null,
    var title: String? = null,
    var description: String? = null,
    var author: String? = null,
    var date: String? = null,
    var note: Double? = null,
    var feedbackPositiveCount: Int? = null,
    var feedbackNegativeCount: Int? = null,
    var isPositiveChecked: Boolean? = null,
    var isNegativeChecked: Boolean? = null,
    var isAbused: Boolean? = null
) : Parcelable
