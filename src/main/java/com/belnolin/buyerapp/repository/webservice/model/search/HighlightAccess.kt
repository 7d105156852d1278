package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: HighlightAccess
 */
@Parcelize
data class HighlightAccess(
    var link: String? = null
) : Parcelable
