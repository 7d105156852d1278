package com.belnolin.buyerapp.feature.buysearch.view.event

/**
 * Posted on the Rx bus by CombinedSearchViewHolder.
 */
class CombinedSearchSeeMoreClickEvent(val keyword: String)
