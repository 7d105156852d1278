package com.belnolin.buyerapp.feature.buysearch.view.event

import com.belnolin.buyerapp.feature.buysearch.model.Product

/**
 * Posted on the Rx bus by ProductViewHolder.
 * Handled in CategoryHomeFragment, SearchFragment.
 */
class MemoClickEvent(val product: Product)
