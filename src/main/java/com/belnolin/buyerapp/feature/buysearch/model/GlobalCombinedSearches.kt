package com.belnolin.buyerapp.feature.buysearch.model

/**
 * One combined search: a keyword and the first products it finds.
 */
class GlobalCombinedSearches(val keyword: String, val products: List<Product>)
