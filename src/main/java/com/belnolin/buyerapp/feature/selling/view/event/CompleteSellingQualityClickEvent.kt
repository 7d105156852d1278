package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by CompleteSellingQualityViewHolder.
 * Handled in SellingStepQualityFragment.
 */
class CompleteSellingQualityClickEvent(val quality: Int)
