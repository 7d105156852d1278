package com.belnolin.buyerapp.feature.buysearch.model

/**
 * The quick filters of a search result are the ones the search web service returns.
 */
typealias QuickFilter = com.belnolin.buyerapp.repository.webservice.model.search.QuickFilter
