package com.belnolin.buyerapp.feature.category.view.event

import com.belnolin.buyerapp.feature.category.model.SeeMoreManualSelectionData

/**
 * Posted on the Rx bus by ManualSelectionSeeMoreViewHolder.
 * Handled in CategoryHomeFragment.
 */
class SeeMoreManualSelectionClickEvent(data: SeeMoreManualSelectionData) {
    val item: SeeMoreManualSelectionData = data
}
