package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingCharacteristicFinalViewHolder.
 * Handled in SellingStepChangeCharacteristicBottomSheetFragment.
 */
class SellingCharacteristicCloseClickEvent
