package com.belnolin.buyerapp.feature.category.view.event

import com.belnolin.buyerapp.feature.category.model.SeeMoreItemData

/**
 * Posted on the Rx bus by ItemSeeMoreViewHolder.
 * Handled in CategoryHomeFragment.
 */
class SeeMoreItemsClickEvent(val data: SeeMoreItemData)
