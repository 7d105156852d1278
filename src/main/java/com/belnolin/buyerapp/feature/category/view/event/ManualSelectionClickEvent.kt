package com.belnolin.buyerapp.feature.category.view.event

import com.belnolin.buyerapp.feature.category.model.ManualSelectionData

/**
 * Posted on the Rx bus by ManualSelectionViewHolder.
 * Handled in CategoryHomeFragment, SalesCampaignProductsFragment.
 */
class ManualSelectionClickEvent(data: ManualSelectionData) {
    val item: ManualSelectionData = data
}
