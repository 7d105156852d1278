package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SearchSuggestions
 */
@Parcelize
data class SearchSuggestions(
    var suggestions: List<ToolbarSearchSuggestion>? = null
) : Parcelable
