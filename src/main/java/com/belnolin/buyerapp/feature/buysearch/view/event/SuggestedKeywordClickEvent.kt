package com.belnolin.buyerapp.feature.buysearch.view.event

/**
 * Posted on the Rx bus by SuggestedKeywordViewHolder.
 */
class SuggestedKeywordClickEvent
