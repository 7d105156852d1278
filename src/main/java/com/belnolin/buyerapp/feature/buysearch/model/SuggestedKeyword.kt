package com.belnolin.buyerapp.feature.buysearch.model

/**
 * Offered when a search finds nothing: the keyword typed and the one suggested instead.
 */
class SuggestedKeyword(val originalKeyword: String, val suggestedKeyword: String)
