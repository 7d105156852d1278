package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ToolbarSearchSuggestion
 */
@Parcelize
data class ToolbarSearchSuggestion(
    var label: String? = null,
    var category: String? = null,
    var url: String? = null
) : Parcelable
