package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: RAdsResult
 */
@Parcelize
data class RAdsResult(
    var ads: List<RAd>? = null,
    var headline: Headline? = null
) : Parcelable
